// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent");

    /**
     * Properties here keep only a name and no allowed values.
     */
    public record Property<T>(String name) {}
}
