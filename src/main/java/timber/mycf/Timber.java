/*
 * Defines the boolean game rule timber:enable_timber, true by default, when the class loads. On
 * initialization it sets up tree ownership first and then registers tree felling.
 */
package timber.mycf;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;

import timber.mycf.tree.TreeFelling;
import timber.mycf.tree.TreeOwnership;

public class Timber implements ModInitializer {
    public static final GameRule<Boolean> ENABLE_TIMBER = GameRuleBuilder.forBoolean(true)
        .buildAndRegister(Identifier.fromNamespaceAndPath("timber", "enable_timber"));

    @Override
    public void onInitialize() {
        TreeOwnership.initialize();
        TreeFelling.register();
    }
}
