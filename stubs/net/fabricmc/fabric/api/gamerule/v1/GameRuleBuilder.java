// Stand-in for Fabric API's GameRuleBuilder.
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;

public record GameRuleBuilder<T>(T defaultValue) {
    public static GameRuleBuilder<Boolean> forBoolean(boolean defaultValue) { return new GameRuleBuilder<>(defaultValue); }

    /**
     * Builds without registering, unlike Fabric API.
     */
    public GameRule<T> buildAndRegister(Identifier id) { return new GameRule<>(id, defaultValue); }
}
