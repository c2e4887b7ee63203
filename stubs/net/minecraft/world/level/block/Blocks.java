// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Set.of(), Map.of())), DIRT = register("dirt", new Block(Set.of(BlockTags.DIRT), Map.of())),
        MUD = register("mud", new Block(Set.of(), Map.of())), MUDDY_MANGROVE_ROOTS = register("muddy_mangrove_roots", new Block(Set.of(), Map.of())),
        OAK_LOG = register("oak_log", new Block(Set.of(BlockTags.LOGS), Map.of())), OAK_LEAVES = register("oak_leaves", leaves()),
        SPRUCE_LOG = register("spruce_log", new Block(Set.of(BlockTags.LOGS), Map.of())), SPRUCE_LEAVES = register("spruce_leaves", leaves());

    private static Block register(String name, Block block) { return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block); }

    /**
     * Leaves carry only the persistent property, false by default; Minecraft's leaves also have
     * distance and waterlogged.
     */
    private static Block leaves() { return new Block(Set.of(BlockTags.LEAVES), Map.of(BlockStateProperties.PERSISTENT, false)); }
}
