// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Holds three tags; Minecraft defines many more.
     */
    public static final TagKey<Block> LOGS = TagKey.create("logs"), LEAVES = TagKey.create("leaves"), DIRT = TagKey.create("dirt");
}
