// Stand-in for the dedicated server's start: loads the mod as a server does, builds a small world on the ground
// and plays one short session through the host's own calls, printing what the player is shown.
package net.minecraft.server;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.TreeFeature;

import timber.mycf.*;
import timber.mycf.tree.TreeOwnership;

public final class Main {
    /**
     * args is ignored, unlike Minecraft's server Main, which parses options from it.
     */
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level);
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        use(player, "iron axe", false);
        use(player, "again", false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        use(player, "stick", false);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        server.getGameRules().set(Timber.ENABLE_TIMBER, false);
        use(player, "axe, timber:enable_timber false", false);
        server.getGameRules().set(Timber.ENABLE_TIMBER, true);
        use(player, "sneak, axe", true);
        use(player, "axe", false);
        CompoundTag saved = player.save();
        player = new ServerPlayer(level);
        player.load(saved);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        use(player, "saved and loaded, axe", false);
        use(player, "sneak, axe", true);
        use(player, "axe", false);

        System.out.println("Hand-built oak, 20 logs:");
        buildTree(level, 20, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), new BlockPos(0, 64, 0));
        breakAndTick(server, player, new BlockPos(0, 64, 0), new BlockPos(0, 64, 0));
        use(player, "axe", false);
        buildTree(level, 20, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), new BlockPos(8, 64, 0));
        breakAndTick(server, player, new BlockPos(8, 64, 0), new BlockPos(8, 64, 0));

        System.out.println("Two generated oaks, 6 logs each, trunks touching:");
        use(player, "axe", false);
        BlockPos first = new BlockPos(40, 64, 40), second = new BlockPos(41, 64, 40);
        new TreeFeature(Blocks.OAK_LOG, Blocks.OAK_LEAVES, 6).place(level, first);
        new TreeFeature(Blocks.OAK_LOG, Blocks.OAK_LEAVES, 6).place(level, second);
        breakAndTick(server, player, first.above(2), first);
        String owner = TreeOwnership.owner(level, second);
        level.unloadChunk(second);
        level.loadChunk(second);
        System.out.printf("the other: %d logs; owner kept over chunk unload and load: %s%n",
            logs(level, second), owner.equals(TreeOwnership.owner(level, second.above(5))));
        breakAndTick(server, player, second, second);
        server.stop();
    }

    private static void use(ServerPlayer player, String what, boolean sneaking) {
        player.sendOverlayMessage(null);
        player.setShiftKeyDown(sneaking);
        Object result = player.gameMode.useItem(InteractionHand.MAIN_HAND);
        System.out.printf("%s -> %s %s, mode %s%n", what, result, player.overlayMessage() == null ? "no message"
            : '"' + player.overlayMessage().getString() + '"', ((Toggleable) player.getMainHandItem()).getTimberMode$mycftimber() ? "on" : "off");
    }

    /** Each on dirt: a trunk of logs, and leaves around its top. */
    public static void buildTree(ServerLevel level, int height, Block log, BlockState leaves, BlockPos... bases) {
        for (BlockPos base : bases) {
            level.setBlock(base.above(-1), Blocks.DIRT.defaultBlockState());
            for (int y = 0; y < height; y++) level.setBlock(base.above(y), log.defaultBlockState());
            for (int x = -2; x <= 2; x++) for (int y = height - 3; y <= height; y++) for (int z = -2; z <= 2; z++)
                if (level.getBlockState(base.offset(x, y, z)).isAir()) level.setBlock(base.offset(x, y, z), leaves);
        }
    }

    private static void breakAndTick(MinecraftServer server, ServerPlayer player, BlockPos pos, BlockPos trunk) {
        System.out.printf("break y %d: %d logs left%n", pos.getY(), player.gameMode.destroyBlock(pos) ? logs(player.level(), trunk) : -1);
        for (int tick = 1, left = logs(player.level(), trunk), before = -1; left > 0 && left != before; tick++) {
            server.tick();
            before = left;
            left = logs(player.level(), trunk);
            int top = 63;
            while (top > 0 && !player.level().getBlockState(trunk.above(top)).is(BlockTags.LOGS)) top--;
            System.out.printf("tick %d: %d logs left%s%n", tick, left, left > 0 ? ", top y " + (trunk.getY() + top) : "");
        }
    }

    /** The logs in the trunk's column. */
    public static int logs(ServerLevel level, BlockPos trunk) {
        int count = 0;
        for (int y = 0; y < 64; y++) if (level.getBlockState(trunk.above(y)).is(BlockTags.LOGS)) count++;
        return count;
    }
}
