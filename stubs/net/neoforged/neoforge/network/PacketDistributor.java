// Stand-in for NeoForge's PacketDistributor: delivers a payload through its registered StreamCodec (encoded, then decoded) to the handler of the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();
    private static final List<Runnable> DEFERRED = new ArrayList<>();
    private static int inputDepth;

    /** Stand-in: runs one client input step; payloads the server sends this client meanwhile arrive after it, as over the network. */
    public static <T> T asClientInput(java.util.function.Supplier<T> step) {
        inputDepth++;
        try {
            return step.get();
        } finally {
            if (--inputDepth == 0) while (!DEFERRED.isEmpty()) DEFERRED.remove(0).run();
        }
    }

    private PacketDistributor() {
    }

    /** Client to server: handled by the server handler with player() = the ServerPlayer of the client's player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: no client player or no running server");
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: the client player is not on the server");
        }
        deliver(payload, true, sender, sender);
        for (CustomPacketPayload p : payloads) {
            deliver(p, true, sender, sender);
        }
    }

    /** Server to one player's client: handled by the client handler with player() = Minecraft's player, if that client belongs to this player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliverToClient(player, payload);
        for (CustomPacketPayload p : payloads) {
            deliverToClient(player, p);
        }
    }


    private static void deliverToClient(ServerPlayer target, CustomPacketPayload payload) {
        if (inputDepth > 0) {
            DEFERRED.add(() -> deliverToClient(target, payload));
            return;
        }
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null || !local.getUUID().equals(target.getUUID())) {
            // Another player's client: the stand-in has only one client, so the payload is only checked and encoded.
            encodeDecode(payload, false, target);
            return;
        }
        deliver(payload, false, local, target);
    }

    /** Stand-in: every payload sent so far (both directions), in order. */
    public static List<CustomPacketPayload> sent() {
        return Collections.unmodifiableList(SENT);
    }

    /** Stand-in: forgets the sent payloads. */
    public static void clearSent() {
        SENT.clear();
    }

    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver, ServerPlayer serverPlayer) {
        T decoded = encodeDecode(payload, toServer, serverPlayer);
        PayloadRegistrar.Registration<T> registration = registration(payload);
        IPayloadHandler<T> handler = toServer ? registration.serverHandler() : registration.clientHandler();
        // The handler runs at once, on this thread, with the decoded copy, whereas NeoForge writes
        // the payload to the connection and the receiving side handles it later.
        handler.handle(decoded, new Context(receiver, toServer));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> PayloadRegistrar.Registration<T> registration(T payload) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.find((CustomPacketPayload.Type<T>) payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        }
        return registration;
    }

    private static <T extends CustomPacketPayload> T encodeDecode(T payload, boolean toServer, ServerPlayer serverPlayer) {
        PayloadRegistrar.Registration<T> registration = registration(payload);
        if ((toServer ? registration.serverHandler() : registration.clientHandler()) == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toServer ? "server" : "client"));
        }
        SENT.add(payload);
        ByteBuf raw = Unpooled.buffer();
        try {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(raw, serverPlayer.level().registryAccess());
            registration.codec().encode(buf, payload);
            T decoded = registration.codec().decode(buf);
            if (raw.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + raw.readableBytes() + " bytes unread after decoding");
            }
            return decoded;
        } finally {
            raw.release();
        }
    }

    /**
     * This context gives handlers only player() and the default enqueueWork, whereas NeoForge's
     * context also carries the connection and can reply or disconnect.
     */
    private record Context(Player player, boolean serverSide) implements IPayloadContext {
    }
}
