// Stand-in for Minecraft's ChunkAccess: a chunk and its attachments.
package net.minecraft.world.level.chunk;

import java.util.*;

import net.fabricmc.fabric.api.attachment.v1.*;

public abstract class ChunkAccess implements AttachmentTarget {
    final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }

    @SuppressWarnings("unchecked")
    @Override public <A> A setAttached(AttachmentType<A> type, A value) { return (A) (value == null ? attachments.remove(type) : attachments.put(type, value)); }

    /** The stand-in saves every chunk that it unloads. */
    public void markUnsaved() {}
}
