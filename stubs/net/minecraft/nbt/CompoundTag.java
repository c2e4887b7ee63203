// Stand-in for Minecraft's CompoundTag, also the player's saved data.
package net.minecraft.nbt;

import java.util.*;

import net.minecraft.world.level.storage.*;

public class CompoundTag implements ValueInput, ValueOutput {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Only a stored Boolean counts, where Minecraft reads booleans from byte tags.
     */
    @Override public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean value ? value : fallback; }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }
}
