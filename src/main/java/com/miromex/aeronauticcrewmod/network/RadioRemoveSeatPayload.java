/*
 * Client-to-server payload with a slot id and a seat block position. The codec sends the int
 * first, then the position.
 */
package com.miromex.aeronauticcrewmod.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RadioRemoveSeatPayload(int slotId, BlockPos seatPos) implements CustomPacketPayload {
    public static final Type<RadioRemoveSeatPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "radio_remove_seat"));

    public static final StreamCodec<FriendlyByteBuf, RadioRemoveSeatPayload> STREAM_CODEC = StreamCodec.ofMember(
            RadioRemoveSeatPayload::write,
            RadioRemoveSeatPayload::new
    );

    /**
     * Reads the int and then the position, matching the order in write.
     */
    public RadioRemoveSeatPayload(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readBlockPos());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(slotId);
        buf.writeBlockPos(seatPos);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
