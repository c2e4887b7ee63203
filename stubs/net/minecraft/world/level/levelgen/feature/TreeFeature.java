// Stand-in for Minecraft's TreeFeature: a straight trunk of one log with a crown of its leaves.
package net.minecraft.world.level.levelgen.feature;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

public record TreeFeature(Block log, Block leaves, int height) {
    public boolean place(WorldGenLevel level, BlockPos origin) {
        // Two 5x5 layers around the trunk's top, and one above it; leaves fill air alone, and the trunk goes through them.
        for (int x = -2; x <= 2; x++) for (int y = height - 2; y <= height; y++) for (int z = -2; z <= 2; z++)
            if (level.getBlockState(origin.offset(x, y, z)).isAir()) level.setBlock(origin.offset(x, y, z), leaves.defaultBlockState());
        Set<BlockPos> logs = placeTrunk(level, origin);
        return !logs.isEmpty();
    }

    private Set<BlockPos> placeTrunk(WorldGenLevel level, BlockPos origin) {
        Set<BlockPos> logs = new HashSet<>();
        for (int y = 0; y < height; y++) {
            level.setBlock(origin.above(y), log.defaultBlockState());
            logs.add(origin.above(y));
        }
        return logs;
    }
}
