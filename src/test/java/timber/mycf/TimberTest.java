/*
 * Tests the mod end to end through MinecraftServer, ServerLevel and ServerPlayer: the scripted
 * session's output, axe uses that change nothing, which tree shapes a broken log fells, what halts
 * felling between ticks, and how log owners are forgotten and loaded. Counts come from Main.logs,
 * which looks 64 blocks upward.
 */
package timber.mycf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.TreeFeature;

import org.junit.jupiter.api.*;

import timber.mycf.tree.TreeOwnership;

class TimberTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server, yet the mod's
     * entrypoints run only for the JVM's first server.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = new ServerPlayer(level);
    private final ItemStack axe = new ItemStack(Items.IRON_AXE);

    @BeforeEach
    void holdTimberAxe() {
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        ((Toggleable) axe).setTimberMode$mycftimber(true);
    }

    @AfterEach
    void stop() { server.stop(); }

    /** Every job, as the example session plays it. */
    @Test
    void exampleSession() {
        // Output is captured only while Main.main runs, and it is restored in finally even if
        // Main.main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try { Main.main(new String[0]); } finally { System.setOut(out); }
        // For the 20-log oak, the break leaves 19 and one tick takes 16 from the top, leaving 3
        // topped at y 67; the next tick clears them. With the mode off, all 19 stay, topped at y
        // 83.
        assertEquals("""
            iron axe -> SUCCESS_SERVER "Chop the whole tree!", mode on
            again -> SUCCESS_SERVER "Chop one log!", mode off
            stick -> PASS no message, mode off
            axe, timber:enable_timber false -> PASS no message, mode off
            sneak, axe -> SUCCESS_SERVER "Your axes are locked into their current Timber modes.", mode off
            axe -> PASS no message, mode off
            saved and loaded, axe -> PASS no message, mode off
            sneak, axe -> SUCCESS_SERVER "You can change your axes' Timber modes again.", mode off
            axe -> SUCCESS_SERVER "Chop the whole tree!", mode on
            Hand-built oak, 20 logs:
            break y 64: 19 logs left
            tick 1: 3 logs left, top y 67
            tick 2: 0 logs left
            axe -> SUCCESS_SERVER "Chop one log!", mode off
            break y 64: 19 logs left
            tick 1: 19 logs left, top y 83
            Two generated oaks, 6 logs each, trunks touching:
            axe -> SUCCESS_SERVER "Chop the whole tree!", mode on
            break y 66: 5 logs left
            tick 1: 0 logs left
            the other: 6 logs; owner kept over chunk unload and load: true
            break y 64: 5 logs left
            tick 1: 0 logs left
            """, printed.toString());
    }

    @Test
    void useChangesNothingInTheOffHandForSpectatorsOrAfterLoadingDataWithoutTheLock() {
        player.setItemInHand(InteractionHand.OFF_HAND, axe);
        assertEquals(InteractionResult.PASS, player.gameMode.useItem(InteractionHand.OFF_HAND));
        // A spectator's main-hand use passes too, and neither use shows a message or turns the
        // axe's mode off.
        player.setGameMode(GameType.SPECTATOR);
        assertEquals(InteractionResult.PASS, player.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertNull(player.overlayMessage());
        assertTrue(((Toggleable) axe).getTimberMode$mycftimber());
        ((Toggleable) player).setTimberMode$mycftimber(false);
        // Loading a tag without the player's flag sets it back to true.
        player.load(new CompoundTag());
        assertTrue(((Toggleable) player).getTimberMode$mycftimber());
    }

    /** Breaks the lowest log and ticks twice; returns the logs left in its column and the others. */
    private int fell(BlockPos root, BlockPos... columns) {
        // Two ticks suffice here: a tick took 16 logs in the session, and the 2x2 spruce keeps 31
        // after its break.
        player.gameMode.destroyBlock(root);
        server.tick();
        server.tick();
        int left = Main.logs(level, root);
        for (BlockPos column : columns) left += Main.logs(level, column);
        return left;
    }

    @Test
    void detectorFellsOneRootedTreeAndNothingWhenUnsure() {
        BlockPos wide = new BlockPos(0, 64, 0), l = new BlockPos(64, 64, 0), two = new BlockPos(128, 64, 0);
        // wide: a 2x2 square of spruce columns, 32 logs; 0 left means one break felled them all.
        Main.buildTree(level, 8, Blocks.SPRUCE_LOG, Blocks.SPRUCE_LEAVES.defaultBlockState(), wide.offset(1, 0, 0), wide.offset(0, 0, 1), wide.offset(1, 0, 1), wide);
        assertEquals(0, fell(wide, wide.offset(1, 0, 0), wide.offset(0, 0, 1), wide.offset(1, 0, 1)));
        // l: three columns in an L, 24 logs; only the broken one goes.
        Main.buildTree(level, 8, Blocks.SPRUCE_LOG, Blocks.SPRUCE_LEAVES.defaultBlockState(), l.offset(1, 0, 0), l.offset(0, 0, 1), l);
        assertEquals(23, fell(l, l.offset(1, 0, 0), l.offset(0, 0, 1)));
        // two: two oak columns side by side; 15 of 16 stay.
        Main.buildTree(level, 8, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), two.offset(1, 0, 0), two);
        assertEquals(15, fell(two, two.offset(1, 0, 0)));
        BlockPos persistent = new BlockPos(256, 64, 0), big = new BlockPos(320, 64, 0), reach = new BlockPos(384, 64, 0), edge = new BlockPos(463, 64, 0);
        Main.buildTree(level, 8, Blocks.OAK_LOG, new BlockState(Blocks.OAK_LEAVES, Map.of(BlockStateProperties.PERSISTENT, true)), persistent);
        assertEquals(7, fell(persistent));
        Main.buildTree(level, 9, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), big, reach, edge);
        // big: its column joins an 8 by 8 mass of logs from y 65 to 72 under leaves at y 73; 8
        // remain above the broken base.
        for (int x = 0; x < 8; x++) for (int y = 1; y < 10; y++) for (int z = 0; z < 8; z++) level.setBlock(big.offset(x, y, z), (y < 9 ? Blocks.OAK_LOG : Blocks.OAK_LEAVES).defaultBlockState());
        assertEquals(8, fell(big));
        // reach: a 13-log branch at y 68 running along x.
        for (int x = 1; x <= 13; x++) level.setBlock(reach.offset(x, 4, 0), Blocks.OAK_LOG.defaultBlockState());
        assertEquals(8, fell(reach));
        // edge, at x 463, is the last column of its chunk, and the chunk holding x 464 is unloaded
        // first.
        level.unloadChunk(edge.offset(1, 0, 0));
        assertEquals(8, fell(edge));
    }

    @Test
    void fellingStopsInCreativeOrWhenTheAxeIsSwitchedAnotherBlockBrokenOrTheServerStopped() {
        BlockPos creative = new BlockPos(0, 64, 0), switched = new BlockPos(64, 64, 0), other = new BlockPos(128, 64, 0), stopped = new BlockPos(192, 64, 0);
        Main.buildTree(level, 40, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), creative, switched, other, stopped);
        player.setGameMode(GameType.CREATIVE);
        assertEquals(39, fell(creative));
        player.setGameMode(GameType.SURVIVAL);
        // The break leaves 39 and the first tick leaves 23. A fresh iron axe, whose mode was never
        // set, then stops the second tick from taking more.
        player.gameMode.destroyBlock(switched);
        server.tick();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        server.tick();
        assertEquals(23, Main.logs(level, switched));
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        player.gameMode.destroyBlock(other);
        // Breaking the dirt under the trunk before any tick halts felling: counted from y 63, 39
        // logs remain.
        assertEquals(39, fell(other.above(-1)));
        player.gameMode.destroyBlock(stopped);
        server.stop();
        server.tick();
        assertEquals(39, Main.logs(level, stopped));
    }

    @Test
    void ownedLogsGuardUnownedTreesAreForgottenWhenRemovedAndDropMalformedSaves() {
        BlockPos owned = new BlockPos(0, 64, 0), touching = owned.offset(1, 0, 0);
        // A generated oak, owned through the TreeFeature.place hook, touches a hand-built one;
        // breaking the hand-built base leaves 11 of the 12 logs.
        new TreeFeature(Blocks.OAK_LOG, Blocks.OAK_LEAVES, 6).place(level, owned);
        Main.buildTree(level, 6, Blocks.OAK_LOG, Blocks.OAK_LEAVES.defaultBlockState(), touching);
        assertEquals(11, fell(touching, owned));
        level.setBlock(owned, Blocks.AIR.defaultBlockState());
        assertNull(TreeOwnership.owner(level, owned));
        String id = TreeOwnership.owner(level, owned.above(1));
        // Replaces the chunk's saved owners with one entry keyed "x" plus the base's packed
        // position; once loaded, the log above has no owner.
        level.unloadChunk(owned).attachments().put(TreeOwnership.OWNERS.identifier(), Map.of("x" + owned.asLong(), id));
        level.loadChunk(owned);
        assertNull(TreeOwnership.owner(level, owned.above(1)));
        assertEquals(5, Main.logs(level, owned));
    }
}
