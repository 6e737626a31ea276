// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and its server / client handlers in a static table PacketDistributor reads.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();

    /**
     * The version is only stored with each registration and never compared with the other side's,
     * whereas NeoForge checks payload versions when a connection is set up.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, reader, handler, null, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, reader, null, handler, version));
    }



    private PayloadRegistrar add(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (REGISTERED.containsKey(id)) {
            throw new IllegalStateException("Duplicate payload registration: " + id);
        }
        REGISTERED.put(id, registration);
        return this;
    }

    /** Stand-in: the ids of the registered payload types, in registration order. */
    public static Set<ResourceLocation> registered() {
        return Collections.unmodifiableSet(REGISTERED.keySet());
    }

    /** Stand-in: the registration of a payload type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> find(CustomPacketPayload.Type<T> type) {
        return (Registration<T>) REGISTERED.get(type.id());
    }

    /** Stand-in: forgets every registration (a new RegisterPayloadHandlersEvent does this). */
    public static void clear() {
        REGISTERED.clear();
    }

    /** Stand-in: one registered payload type; a null handler means it may not travel in that direction. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
                                                             StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                             IPayloadHandler<T> serverHandler,
                                                             IPayloadHandler<T> clientHandler,
                                                             String version) {
    }
}
