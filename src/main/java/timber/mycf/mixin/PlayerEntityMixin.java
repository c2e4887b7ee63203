/*
 * Adds a per-player boolean flag, exposed through Toggleable, and stores it with the player's save
 * data under the players mode key. The flag starts true. Saving writes it after the vanilla data,
 * and loading restores it, so it survives relogs and restarts.
 */
package timber.mycf.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timber.mycf.TimberModes;
import timber.mycf.ToggleNotification;

@Mixin(Player.class)
public abstract class PlayerEntityMixin implements ToggleNotification {
    @Unique private boolean timber$canToggle = true;
    @Inject(at = @At("TAIL"), method = "addAdditionalSaveData")
    private void timber$save(ValueOutput output, CallbackInfo ci) {
        // Injected at TAIL so the value is written after the vanilla fields, into the same output.
        output.putBoolean(TimberModes.PLAYERS.id, timber$canToggle);
    }

    @Inject(at = @At("TAIL"), method = "readAdditionalSaveData")
    private void timber$load(ValueInput input, CallbackInfo ci) {
        // Saves that lack the key load as true, matching the field's default.
        timber$canToggle = input.getBooleanOr(TimberModes.PLAYERS.id, true);
    }

    @Override public boolean getTimberMode$mycftimber() { return timber$canToggle; }
    @Override public void setTimberMode$mycftimber(boolean toggle) { timber$canToggle = toggle; }
}
