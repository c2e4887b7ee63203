// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.*;

public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private GameType gameType = GameType.SURVIVAL;
    private boolean shiftKeyDown;

    public UUID getUUID() { return uuid; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public void setGameMode(GameType gameType) { this.gameType = gameType; }
    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    /** Players of the stand-in do not die. */
    public boolean isAlive() { return true; }

    /**
     * Writes nothing here, where Minecraft's Player saves its own fields, so save and load carry
     * only what a subclass adds.
     */
    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * The random UUID stays as it is, while Minecraft's load also restores the saved UUID.
     */
    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }
}
