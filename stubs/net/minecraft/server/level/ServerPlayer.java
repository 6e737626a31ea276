// Stand-in for Minecraft's ServerPlayer: the server side of a player; openMenu builds the server menu and, on the client, its menu and screen.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    private int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return open(provider, extraDataWriter);
    }

    /** Server menu from the provider; then the client builds its menu from the extra data through the menu type and opens the registered screen. */
    private OptionalInt open(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // No open-screen packet is sent and initMenu is not called in this stub; Minecraft's
        // ServerPlayer sends the packet and sets up the menu's slot syncing, while here the client
        // menu and screen are built directly, and only when the client player shares this UUID.
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = null;
        if (extraDataWriter != null) {
            buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), serverLevel().registryAccess());
            extraDataWriter.accept(buf);
        }
        LocalPlayer local = clientPlayer();
        if (local != null) openOnClient(menu.getType(), id, local, buf, provider.getDisplayName());
        return OptionalInt.of(id);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, int id, LocalPlayer local,
                                                                       @Nullable RegistryFriendlyByteBuf buf, Component title) {
        T clientMenu = buf != null ? type.create(id, local.getInventory(), buf) : type.create(id, local.getInventory());
        local.containerMenu = clientMenu;
        Screen screen = MenuScreens.create(type, clientMenu, local.getInventory(), title);
        Minecraft.getInstance().setScreen(screen);
    }

    /** The client's player when it is this player (same UUID), else null. */
    @Nullable private LocalPlayer clientPlayer() {
        LocalPlayer local = Minecraft.getInstance().player;
        return local != null && local.getUUID().equals(getUUID()) ? local : null;
    }

    /** Closes the menu here and tells the client, which closes its menu and screen. */
    @Override
    public void closeContainer() {
        // Minecraft sends the close packet before running doCloseContainer; in this stub the
        // server side closes first and the client player is closed directly.
        doCloseContainer();
        LocalPlayer local = clientPlayer();
        if (local != null) local.clientSideCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
