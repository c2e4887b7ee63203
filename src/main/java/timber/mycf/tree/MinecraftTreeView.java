/*
 * Adapts a ServerLevel to TreeDetector's WorldView by converting positions and reducing blocks to
 * the plain strings and booleans the detector compares. Logs and leaves are both reduced to a
 * namespaced species name so they can be matched against each other. Soil covers dirt-tagged
 * blocks, mud and muddy mangrove roots. Ownership is delegated to TreeOwnership.
 */
package timber.mycf.tree;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

final class MinecraftTreeView implements TreeDetector.WorldView {
    private final ServerLevel level;

    MinecraftTreeView(ServerLevel level) {
        this.level = level;
    }

    static BlockPos blockPos(TreeDetector.Pos position) {
        return new BlockPos(position.x(), position.y(), position.z());
    }

    static TreeDetector.Pos pos(BlockPos position) {
        return new TreeDetector.Pos(position.getX(), position.getY(), position.getZ());
    }

    @Override
    public boolean loaded(TreeDetector.Pos position) {
        BlockPos block = blockPos(position);
        // Positions outside the build height or in chunks that are not loaded count as not loaded,
        // which makes the detector abandon the tree.
        return !level.isOutsideBuildHeight(block) && level.hasChunkAt(block);
    }

    @Override
    public String log(TreeDetector.Pos position) {
        BlockState state = level.getBlockState(blockPos(position));
        if (!state.is(BlockTags.LOGS)) return null;

        Identifier block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Strips a leading stripped_ and a trailing log, wood, stem or hyphae suffix, so
        // minecraft:stripped_oak_wood and minecraft:oak_log both become minecraft:oak.
        String species = block.getPath()
            .replaceFirst("^stripped_", "")
            .replaceFirst("_(log|wood|stem|hyphae)$", "");
        return block.getNamespace() + ":" + species;
    }

    @Override
    public boolean soil(TreeDetector.Pos position) {
        BlockState state = level.getBlockState(blockPos(position));
        return state.is(BlockTags.DIRT) || state.is(Blocks.MUD) || state.is(Blocks.MUDDY_MANGROVE_ROOTS);
    }

    @Override
    public boolean leaves(TreeDetector.Pos position, String species) {
        BlockState state = level.getBlockState(blockPos(position));
        // && binds tighter than ||, so this rejects anything that is not leaves, and also leaves
        // whose persistent property is true.
        if (!state.is(BlockTags.LEAVES) || state.hasProperty(BlockStateProperties.PERSISTENT) && state.getValue(BlockStateProperties.PERSISTENT)) return false;

        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // minecraft:oak_leaves becomes minecraft:oak and must equal the log species; leaves named
        // differently from their logs never match.
        return (id.getNamespace() + ":" + id.getPath().replaceFirst("_leaves$", "")).equals(species);
    }

    @Override
    public String owner(TreeDetector.Pos position) {
        return TreeOwnership.owner(level, blockPos(position));
    }

    @Override
    public boolean wideTrunk(String species) {
        return switch (species) {
            // For these species, TreeDetector.roots accepts a 2x2 square of rooted logs as one
            // trunk.
            case "minecraft:dark_oak", "minecraft:pale_oak", "minecraft:jungle", "minecraft:spruce" -> true;
            default -> false;
        };
    }
}
