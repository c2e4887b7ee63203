// Stand-in for Fabric API's PlayerBlockBreakEvents; the stand-in's blocks have no block entity (null).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>();
    public static final Event<After> AFTER = new Event<>();
    public static final Event<Canceled> CANCELED = new Event<>();

    /**
     * blockEntity is typed Object in these interfaces, where Fabric API passes a nullable
     * BlockEntity.
     */
    public interface Before { boolean beforeBlockBreak(Level world, Player player, BlockPos pos, BlockState state, Object blockEntity); }
    public interface After { void afterBlockBreak(Level world, Player player, BlockPos pos, BlockState state, Object blockEntity); }
    public interface Canceled { void onBlockBreakCanceled(Level world, Player player, BlockPos pos, BlockState state, Object blockEntity); }
}
