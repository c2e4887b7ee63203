// Stand-in for Minecraft's LevelChunk: a 16x16 column's blocks, saved with its attachments through their codecs.
package net.minecraft.world.level.chunk;

import java.util.*;

import net.fabricmc.fabric.api.attachment.v1.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unchecked")
public class LevelChunk extends ChunkAccess {
    /**
     * Keyed by full world position with no bounds check, where Minecraft's chunk stores blocks in
     * sections by local coordinates.
     */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public record Saved(Map<BlockPos, BlockState> blocks, Map<Identifier, Object> attachments) {}

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public void setBlockState(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public Saved save() {
        Saved saved = new Saved(new HashMap<>(blocks), new HashMap<>());
        attachments.forEach((type, value) -> saved.attachments.put(type.identifier(), ((AttachmentType<Object>) type).persistenceCodec().encoder().apply(value)));
        return saved;
    }

    /** An attachment that fails to decode is dropped with a logged error; the chunk still loads. */
    public static LevelChunk load(Saved saved) {
        LevelChunk chunk = new LevelChunk();
        chunk.blocks.putAll(saved.blocks);
        saved.attachments.forEach((id, value) -> {
            AttachmentType<Object> type = (AttachmentType<Object>) AttachmentRegistry.TYPES.get(id);
            type.persistenceCodec().decoder().apply(value).resultOrPartial(error -> System.err.println("Dropped " + id + ": " + error))
                .ifPresent(decoded -> chunk.setAttached(type, decoded));
        });
        return chunk;
    }
}
