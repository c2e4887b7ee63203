/*
 * Flips a Timber mode through Toggleable, then shows the new state to a server player as an
 * overlay message. The message text is translated from the key for the new state, with fixed
 * English text as the fallback when no translation exists. The one-argument form uses the chop-all
 * and chop-one keys.
 */
package timber.mycf;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface ToggleNotification extends Toggleable {
    default void toggleAndNotify$mycftimber(Player player, String on, String off){
        boolean enabled = toggleMode$mycftimber();
        String key = enabled ? on : off;
        // Any key not listed, including other keys passed in, falls back to the chop-one text.
        String fallback = switch (key) {
            case "item.timber.axe.nevermodeon" -> "You can change your axes' Timber modes again.";
            case "item.timber.axe.nevermodeoff" -> "Your axes are locked into their current Timber modes.";
            case "item.timber.axe.chopall" -> "Chop the whole tree!";
            default -> "Chop one log!";
        };
        // On a client-side player the mode is still toggled, but no message is sent.
        if(player instanceof ServerPlayer serverPlayer) serverPlayer.sendOverlayMessage(Component.translatableWithFallback(key, fallback));
    }
    default void toggleAndNotify$mycftimber(Player player){
        toggleAndNotify$mycftimber(player, "item.timber.axe.chopall", "item.timber.axe.chopone");
    }
}
