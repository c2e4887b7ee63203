// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.ItemTags;

public final class Items {
    /**
     * Item tags are fixed here rather than loaded from data packs.
     */
    public static final Item AIR = new Item(Set.of()), IRON_AXE = new Item(Set.of(ItemTags.AXES)), STICK = new Item(Set.of());
}
