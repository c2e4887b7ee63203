/*
 * Registers a server-side handler for axe use in the main hand that, when the timber game rule is
 * on, toggles a player-level setting while sneaking or otherwise a setting on the held axe.
 */
package velverex.mycf;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

import timber.mycf.Timber;
import timber.mycf.ToggleNotification;
import timber.mycf.Toggleable;

public class TimberServer implements ModInitializer {
    @Override
    public void onInitialize() {

		UseItemCallback.EVENT.register((player, world, hand) -> {
			// Non-sneaking clicks reach the body only when the player's timber mode already reads
			// true. The ServerLevel cast is reached only after client worlds are rejected.
			if (!world.isClientSide() && hand == InteractionHand.MAIN_HAND && !player.isSpectator() && player.getItemInHand(hand).is(ItemTags.AXES) && (player.isShiftKeyDown() || ((Toggleable) player).getTimberMode$mycftimber()) && ((ServerLevel) world).getGameRules().get(Timber.ENABLE_TIMBER)) {
				// Sneaking toggles the player's lock, even while locked
				if (player.isShiftKeyDown()) ((ToggleNotification) player).toggleAndNotify$mycftimber(player, "item.timber.axe.nevermodeon", "item.timber.axe.nevermodeoff");
				// Toggle the mode and notify the player
				else ((ToggleNotification) player.getItemInHand(hand)).toggleAndNotify$mycftimber(player);
				// A non-PASS result ends the callback chain, so ordinary axe use is skipped.
				return InteractionResult.SUCCESS_SERVER;
			} else {
				// PASS lets later handlers and normal item use run.
				return InteractionResult.PASS;
			}
		});
    }
}
