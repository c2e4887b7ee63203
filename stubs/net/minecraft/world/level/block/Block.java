// Stand-in for Minecraft's Block: its tags and its default state.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties.Property;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    /**
     * Each block has one fixed state here; Minecraft's has one for each combination of property
     * values.
     */
    public Block(Set<TagKey<Block>> tags, Map<Property<?>, Object> properties) {
        this.tags = tags;
        defaultState = new BlockState(this, properties);
    }

    public Set<TagKey<Block>> tags() { return tags; }
    public BlockState defaultBlockState() { return defaultState; }
}
