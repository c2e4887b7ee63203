// Stand-in for Fabric API's AttachmentTarget: data attached to a chunk.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
    <A> A getAttached(AttachmentType<A> type);
    /** Removes the value when it is null; returns the one before. */
    <A> A setAttached(AttachmentType<A> type, A value);

    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        A value = getAttached(type);
        return value == null ? defaultValue : value;
    }

    default <A> A removeAttached(AttachmentType<A> type) { return setAttached(type, null); }
}
