// Stand-in for Minecraft's LocalPlayer: the client-side player in the client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }


    /** Tells the server the menu is closed (the container-close packet), then closes it here. */
    @Override
    public void closeContainer() {
        clientSideCloseContainer();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer serverPlayer = server == null ? null : server.getPlayerList().getPlayer(getUUID());
        if (serverPlayer != null && serverPlayer.containerMenu != serverPlayer.inventoryMenu) serverPlayer.doCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        // Clears the screen only when this is the client's player; Minecraft's LocalPlayer clears
        // it unconditionally.
        if (mc.player == this) mc.setScreen(null);
    }
}
