package timber.mycf.tree;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Tracks which logs belong to a tree placed by this mod, recorded while decoration
 * still holds the WorldGenLevel.
 *
 * Ownership lives on the chunk the log is placed into, as a persistent attachment,
 * so an entry leaves memory when its chunk does.
 *
 * Each recorded tree carries its own random id, and lookup is read-only.
 */
public final class TreeOwnership {
    /** Long-as-string keys, so the position map can be serialized through
     * Codec.unboundedMap. */
    private static final Codec<Long> POSITION_KEY = Codec.STRING.comapFlatMap(
            value -> {
                try {
                    return DataResult.success(Long.parseLong(value));
                } catch (NumberFormatException error) {
                    // A malformed key becomes a decode error rather than a thrown exception.
                    return DataResult.error(() -> "Invalid log position: " + value);
                }
            },
            Object::toString);

    public static final AttachmentType<Map<Long, String>> OWNERS = AttachmentRegistry.createPersistent(
            Identifier.fromNamespaceAndPath("timber", "tree_owners"),
            Codec.unboundedMap(POSITION_KEY, Codec.STRING));

    /**
     * Calling this loads the class, which registers OWNERS before any chunk is read.
     */
    public static void initialize() {}

    /**
     * Mark a tree's logs as ours. Writes one immutable map per chunk, only for chunks
     * that actually hold a log.
     */
    public static void record(WorldGenLevel level, Collection<BlockPos> logs) {
        if (logs.isEmpty()) return;

        // Every log in one call shares this id, so all positions of one tree map to the same
        // owner.
        String id = UUID.randomUUID().toString();
        Map<ChunkAccess, List<BlockPos>> byChunk = new HashMap<>();
        for (BlockPos pos : logs) {
            // A position that is not a log is skipped rather than trusted.
            if (!level.getBlockState(pos).is(BlockTags.LOGS)) continue;
            byChunk.computeIfAbsent(level.getChunk(pos), ignored -> new ArrayList<>()).add(pos);
        }

        byChunk.forEach((chunk, positions) -> {
            // A chunk read-modify-write is not atomic; the chunk is the lock.
            synchronized (chunk) {
                // The stored map is immutable, so it is copied before editing; a chunk with no
                // entry starts from an empty map.
                Map<Long, String> owners = new HashMap<>(chunk.getAttachedOrElse(OWNERS, Map.of()));
                // A position already owned by another tree is reassigned to this id.
                positions.forEach(pos -> owners.put(pos.asLong(), id));
                // Map.copyOf stores an immutable snapshot, which rejects null keys and values; ids
                // come from UUID and are never null.
                chunk.setAttached(OWNERS, Map.copyOf(owners));
                // Dirtying the chunk is what gets the persistent attachment written on the next
                // save.
                chunk.markUnsaved();
            }
        });
    }

    /** The id of the tree a log belongs to, or null when it was never ours. A
     * position in a chunk that is not loaded is not ours either, which is also what
     * keeps lookups from loading anything. */
    public static String owner(ServerLevel level, BlockPos pos) {
        if (!level.hasChunkAt(pos)) return null;
        return level.getChunkAt(pos).getAttachedOrElse(OWNERS, Map.of()).get(pos.asLong());
    }

    /**
     * Forget the ownership entry for a log. Positions without an entry return early,
     * so the chunk is not dirtied for them.
     */
    public static void forget(ChunkAccess chunk, BlockPos pos) {
        // Same read-modify-write as in record(), under the same lock.
        synchronized (chunk) {
            Map<Long, String> old = chunk.getAttached(OWNERS);
            if (old == null || !old.containsKey(pos.asLong())) return;
            Map<Long, String> owners = new HashMap<>(old);
            owners.remove(pos.asLong());
            if (owners.isEmpty()) {
                // The last entry removes the attachment, so no empty map is saved; getAttached
                // then returns null, which the early return handles.
                chunk.removeAttached(OWNERS);
            } else {
                chunk.setAttached(OWNERS, Map.copyOf(owners));
            }
            chunk.markUnsaved();
        }
    }
}
