// Stand-in for Minecraft's ValueInput: saved data, read.
package net.minecraft.world.level.storage;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);
}
