/*
 * Keeps an item stack's Timber mode as a boolean in its custom data component, under the axes mode
 * key, so the setting travels with that stack and satisfies Toggleable for ToggleNotification.
 */
package timber.mycf.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Mixin;

import timber.mycf.TimberModes;
import timber.mycf.ToggleNotification;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin implements ToggleNotification {
    @Override
    public boolean getTimberMode$mycftimber() {
        // A stack with no custom data, or with custom data lacking the key, reads as false, so
        // Timber starts off for it.
        return ((ItemStack) (Object) this).getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBooleanOr(TimberModes.AXES.id, false);
    }

    @Override
    public void setTimberMode$mycftimber(boolean toggle) {
        CustomData.update(DataComponents.CUSTOM_DATA, (ItemStack) (Object) this, nbt -> nbt.putBoolean(TimberModes.AXES.id, toggle));
    }
}
