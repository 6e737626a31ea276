/*
 * Client-to-server radio input: a firing flag, a scroll delta and a mode key. It is registered
 * under the id aeronauticcrewmod:radio_input and sent on a RegistryFriendlyByteBuf.
 */
package com.miromex.aeronauticcrewmod.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RadioInputPayload(boolean isFiring, double scrollDelta, int modeKey) implements CustomPacketPayload {
    public static final Type<RadioInputPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("aeronauticcrewmod", "radio_input"));

    /**
     * The encoder writes boolean, double, int and the decoder reads them back in that order. The
     * scroll delta arrives as a raw double, so any finiteness check is left to the handler.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RadioInputPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBoolean(payload.isFiring);
                buf.writeDouble(payload.scrollDelta);
                buf.writeInt(payload.modeKey);
            },
            buf -> new RadioInputPayload(
                    buf.readBoolean(),
                    buf.readDouble(),
                    buf.readInt()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
