// Stand-in for Minecraft's Component: with no language loaded, a translatable text reads as its fallback.
package net.minecraft.network.chat;

public record Component(String key, String fallback) {
    public static Component translatableWithFallback(String key, String fallback) { return new Component(key, fallback); }

    public String getString() { return fallback; }
}
