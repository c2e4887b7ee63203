package timber.mycf.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import timber.mycf.tree.TreeOwnership;

@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {
    @Inject(at = @At("TAIL"), method = "setBlockState")
    private void timber$forget(BlockPos pos, BlockState state, CallbackInfo ci) {
        // A log replaced by anything that is not a log no longer belongs to its tree.
        if (!state.is(BlockTags.LOGS)) TreeOwnership.forget((LevelChunk) (Object) this, pos);
    }
}
