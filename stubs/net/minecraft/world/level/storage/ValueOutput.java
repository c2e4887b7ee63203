// Stand-in for Minecraft's ValueOutput: saved data, written.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putBoolean(String key, boolean value);
}
