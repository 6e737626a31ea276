/*
 * Carries a ship UUID and two corner positions to ask the server for that ship's zone names. The
 * server handler sends the UUID and both corners back unchanged in its reply.
 */
package com.miromex.aeronauticcrewmod.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RequestZoneListPayload(UUID shipId, BlockPos posA, BlockPos posB) implements CustomPacketPayload {
    public static final Type<RequestZoneListPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "request_zone_list"));

    public static final StreamCodec<FriendlyByteBuf, RequestZoneListPayload> STREAM_CODEC =
            StreamCodec.ofMember(RequestZoneListPayload::write, RequestZoneListPayload::new);

    /**
     * Arguments are evaluated left to right, so these reads must keep write's order of UUID, posA,
     * then posB. Swapping them would silently swap the corners.
     */
    public RequestZoneListPayload(FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readBlockPos(), buf.readBlockPos());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(shipId);
        buf.writeBlockPos(posA);
        buf.writeBlockPos(posB);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
