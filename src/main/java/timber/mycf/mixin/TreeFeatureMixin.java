/*
 * At each return of TreeFeature.place, hands the level and the Set of log positions held in the
 * method's locals to TreeOwnership.record.
 */
package timber.mycf.mixin;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.TreeFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import timber.mycf.tree.TreeOwnership;

@Mixin(TreeFeature.class)
public abstract class TreeFeatureMixin {
    /**
     * With CAPTURE_FAILHARD, Mixin stops with an error instead of skipping this hook when the
     * first local after the parameters is not a Set<BlockPos>.
     */
    @Inject(at = @At("RETURN"), method = "place", locals = LocalCapture.CAPTURE_FAILHARD)
    private void timber$record(WorldGenLevel level, BlockPos origin, CallbackInfoReturnable<Boolean> cir, Set<BlockPos> logs) {
        // The logs this tree placed become one owned tree while the placing still holds the level.
        TreeOwnership.record(level, logs);
    }
}
