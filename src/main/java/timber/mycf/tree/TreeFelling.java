/*
 * Hooks Fabric's block-break and tick events so that breaking a log with a Timber-enabled axe
 * fells the rest of its tree. BEFORE runs detection and stores a pending Job for the player. AFTER
 * queues that job only if the same block in the same level actually broke. Each server tick then
 * breaks up to 16 queued logs, one log per job in turn, so players share the budget. All state is
 * static and is cleared when the server stops.
 */
package timber.mycf.tree;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import timber.mycf.Timber;
import timber.mycf.Toggleable;

/**
 * Server-side wiring that fells detected trees a limited number of blocks per tick.
 */
public final class TreeFelling {
    private static final int BLOCKS_PER_TICK = 16;
    /**
     * Jobs found in BEFORE that are waiting for AFTER, keyed by player UUID.
     */
    private static final Map<UUID, Job> PENDING = new HashMap<>();
    private static final ArrayDeque<Job> JOBS = new ArrayDeque<>();
    /**
     * Set while this class breaks a block itself, so the break events that break fires are ignored
     * instead of starting new fells.
     */
    private static boolean felling;

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, entity) -> {
            if (felling || !(player instanceof ServerPlayer serverPlayer) || !(world instanceof ServerLevel level)) return true;
            // Any new break by the player discards their pending and queued jobs, so only their
            // latest tree is felled.
            PENDING.remove(player.getUUID());
            JOBS.removeIf(job -> job.player == player);
            ItemStack item = player.getMainHandItem();
            if (!enabled(serverPlayer, level, item)) return true;
            // Players in creative mode break the block normally, without felling the tree.
            if (player.isCreative()) return true;
            List<TreeDetector.Pos> positions = new TreeDetector().detect(new MinecraftTreeView(level), MinecraftTreeView.pos(pos));
            if (!positions.isEmpty()) {
                ArrayDeque<Target> targets = new ArrayDeque<>();
                for (TreeDetector.Pos position : positions) {
                    BlockPos block = MinecraftTreeView.blockPos(position);
                    // Each target records the state and owner seen now, so the tick can tell
                    // whether the block changed before its turn.
                    targets.add(new Target(block, level.getBlockState(block), TreeOwnership.owner(level, block)));
                }
                // The origin is copied with immutable() because the BlockPos passed in may be
                // mutable.
                PENDING.put(player.getUUID(), new Job(serverPlayer, level, item, pos.immutable(), targets));
            }
            // Returning true means this handler never cancels the player's break.
            return true;
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, entity) -> {
            if (felling) return;
            Job job = PENDING.remove(player.getUUID());
            // The job is queued only when the confirmed break is the same block, in the same
            // level, that was inspected.
            if (job != null && job.level == world && job.origin.equals(pos)) JOBS.addLast(job);
        });
        PlayerBlockBreakEvents.CANCELED.register((world, player, pos, state, entity) -> PENDING.remove(player.getUUID()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Drops pending jobs whose break reached neither AFTER nor CANCELED during this tick.
            PENDING.clear();
            int budget = BLOCKS_PER_TICK;
            // A skipped job still uses one unit of budget, so a tick breaks at most 16 blocks, and
            // a skipped job is dropped rather than requeued.
            while (budget-- > 0 && !JOBS.isEmpty()) {
                Job job = JOBS.removeFirst();
                ServerPlayer player = job.player;
                if (player.hasDisconnected() || !player.isAlive() || player.level() != job.level
                    || player.getMainHandItem() != job.axe || !enabled(player, job.level, job.axe)) continue;
                Target target = job.targets.removeFirst();
                if (!job.level.hasChunkAt(target.pos) || !job.level.getBlockState(target.pos).equals(target.state)
                    || !Objects.equals(target.owner, TreeOwnership.owner(job.level, target.pos))) continue;
                felling = true;
                boolean broken;
                // The break goes through the player's game mode, as a normal break by the player
                // would; finally resets the flag even if breaking throws.
                try { broken = player.mayInteract(job.level, target.pos) && player.gameMode.destroyBlock(target.pos); }
                finally { felling = false; }
                // The job is requeued at the back only if the block broke, logs remain and the axe
                // stack is not empty, which takes jobs in round-robin order.
                if (broken && !job.targets.isEmpty() && !job.axe.isEmpty()) JOBS.addLast(job);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Without this, static state would carry over into the next server started in the same
            // process.
            PENDING.clear(); JOBS.clear(); felling = false;
        });
    }

    private static boolean enabled(ServerPlayer player, ServerLevel level, ItemStack item) {
        // Requires a non-spectator holding an axe-tagged item with its Timber mode on, and the
        // ENABLE_TIMBER game rule turned on.
        return !player.isSpectator() && item.is(ItemTags.AXES) && ((Toggleable) item).getTimberMode$mycftimber()
            && level.getGameRules().get(Timber.ENABLE_TIMBER);
    }
    /**
     * A log as it was at detection time, compared again just before it is broken.
     */
    private record Target(BlockPos pos, BlockState state, String owner) {}
    private record Job(ServerPlayer player, ServerLevel level, ItemStack axe, BlockPos origin, ArrayDeque<Target> targets) {}
}
