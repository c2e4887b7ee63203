// Stand-in for Minecraft's ServerPlayerGameMode: item uses and block breaks, with Fabric API's events.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** The first result that is not PASS wins; the stand-in's items have no use of their own. */
    public InteractionResult useItem(InteractionHand hand) {
        return UseItemCallback.EVENT.listeners.stream().map(listener -> listener.interact(player, player.level(), hand))
            .filter(result -> result != InteractionResult.PASS).findFirst().orElse(InteractionResult.PASS);
    }

    /** The first listener before the break that returns false cancels it. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (!PlayerBlockBreakEvents.BEFORE.listeners.stream().allMatch(listener -> listener.beforeBlockBreak(level, player, pos, state, null))) {
            PlayerBlockBreakEvents.CANCELED.listeners.forEach(listener -> listener.onBlockBreakCanceled(level, player, pos, state, null));
            return false;
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        PlayerBlockBreakEvents.AFTER.listeners.forEach(listener -> listener.afterBlockBreak(level, player, pos, state, null));
        return true;
    }
}
