// Stand-in for Minecraft's WorldGenLevel.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface WorldGenLevel {
    BlockState getBlockState(BlockPos pos);
    /**
     * Takes no update flags and returns nothing, unlike Minecraft's setBlock.
     */
    void setBlock(BlockPos pos, BlockState state);
    ChunkAccess getChunk(BlockPos pos);
}
