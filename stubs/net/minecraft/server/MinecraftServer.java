// Stand-in for Minecraft's server: loads the mod once per JVM, holds its level and game rules, ticks and stops.
package net.minecraft.server;

import com.google.gson.JsonElement;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.loader.launch.MixinClassLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
    private static boolean modsLoaded;
    private final GameRules gameRules = new GameRules();
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer() {
        synchronized (MinecraftServer.class) {
            // The main entrypoints of fabric.mod.json, in order, once.
            if (!modsLoaded) for (JsonElement entrypoint : MixinClassLoader.modJson().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                try {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                } catch (ReflectiveOperationException error) {
                    throw new IllegalStateException(error);
                }
            }
            modsLoaded = true;
        }
    }

    public ServerLevel overworld() { return overworld; }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Only runs end-tick listeners; Minecraft's server also ticks its levels.
     */
    public void tick() { ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(this)); }
    /**
     * Only runs stopped listeners, and ticking still works afterwards.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPED.listeners.forEach(listener -> listener.onServerStopped(this)); }
}
