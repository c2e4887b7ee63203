// Stand-in for Minecraft's ServerPlayer, keeping the last overlay message.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerLevel level;
    private Component overlayMessage;

    public ServerPlayer(ServerLevel level) { this.level = level; }

    public ServerLevel level() { return level; }
    /** Players of the stand-in stay in their level and connected; it has no spawn protection. */
    public boolean hasDisconnected() { return false; }
    public boolean mayInteract(ServerLevel level, BlockPos pos) { return true; }
    public void sendOverlayMessage(Component message) { overlayMessage = message; }
    public Component overlayMessage() { return overlayMessage; }
}
