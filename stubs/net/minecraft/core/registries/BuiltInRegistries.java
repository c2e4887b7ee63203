// Stand-in for Minecraft's BuiltInRegistries: the block registry.
package net.minecraft.core.registries;

import java.util.*;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();

    public static final class Registry<T> {
        private final Map<T, Identifier> keys = new HashMap<>();

        public <V extends T> V register(Identifier id, V value) {
            keys.put(value, id);
            return value;
        }

        /**
         * Unregistered gives null here, where Minecraft's block registry gives air's key.
         */
        public Identifier getKey(T value) { return keys.get(value); }
    }
}
