/*
 * Client-to-server payload that pairs a block position with a name string. The codec sends the
 * position first and the UTF string second.
 */
package com.miromex.aeronauticcrewmod.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GunnerSeatNamePayload(BlockPos pos, String name) implements CustomPacketPayload {
    public static final Type<GunnerSeatNamePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "gunner_seat_name"));

    public static final StreamCodec<FriendlyByteBuf, GunnerSeatNamePayload> STREAM_CODEC = StreamCodec.ofMember(
            GunnerSeatNamePayload::write,
            GunnerSeatNamePayload::new
    );

    /**
     * Must read in the same order write emits: the position, then the string.
     */
    public GunnerSeatNamePayload(FriendlyByteBuf buf) {
        this(buf.readBlockPos(), buf.readUtf());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeUtf(name);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
