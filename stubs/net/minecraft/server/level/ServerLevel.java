// Stand-in for Minecraft's ServerLevel: chunks are made empty when first reached, and saved while unloaded.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Unlike Minecraft's ServerLevel, which generates terrain, a chunk reached for the first time
 * starts empty here, and hasChunkAt is false only for a chunk this stub has unloaded, even for one
 * never reached.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, LevelChunk.Saved> saved = new HashMap<>();

    public ServerLevel(MinecraftServer server) { this.server = server; }

    @Override public boolean isClientSide() { return false; }
    public GameRules getGameRules() { return server.getGameRules(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }
    public boolean hasChunkAt(BlockPos pos) { return !saved.containsKey(key(pos)); }

    public LevelChunk getChunkAt(BlockPos pos) {
        if (!hasChunkAt(pos)) loadChunk(pos);
        return chunks.computeIfAbsent(key(pos), ignored -> new LevelChunk());
    }

    @Override public LevelChunk getChunk(BlockPos pos) { return getChunkAt(pos); }
    @Override public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }
    @Override public void setBlock(BlockPos pos, BlockState state) { getChunkAt(pos).setBlockState(pos, state); }

    public LevelChunk.Saved unloadChunk(BlockPos pos) {
        LevelChunk.Saved data = getChunkAt(pos).save();
        chunks.remove(key(pos));
        saved.put(key(pos), data);
        return data;
    }

    public void loadChunk(BlockPos pos) { chunks.put(key(pos), LevelChunk.load(saved.remove(key(pos)))); }

    private static long key(BlockPos pos) { return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL; }
}
