// Stand-in for Minecraft's Item: a kind of item and its tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record Item(Set<TagKey<Item>> tags) {}
