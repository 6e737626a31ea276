// Stand-in for NeoForge's ServerLifecycleHooks: the running server (set by the stand-in MinecraftServer when it is created).
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }

    private ServerLifecycleHooks() {
    }
}
