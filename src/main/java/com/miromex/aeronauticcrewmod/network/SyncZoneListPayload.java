/*
 * Carries a ship id, two corner positions and a list of zone name strings; write encodes them and
 * the buffer constructor decodes them, and both are joined in STREAM_CODEC.
 */
package com.miromex.aeronauticcrewmod.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncZoneListPayload(
        UUID shipId,
        BlockPos posA,
        BlockPos posB,
        List<String> zones
) implements CustomPacketPayload {

    public static final Type<SyncZoneListPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "sync_zone_list"));
    public static final StreamCodec<FriendlyByteBuf, SyncZoneListPayload> STREAM_CODEC = StreamCodec.ofMember((payload, buf) -> payload.write(buf), SyncZoneListPayload::new);

    public SyncZoneListPayload(FriendlyByteBuf buf) {
        this(
                buf.readUUID(),
                buf.readBlockPos(),
                buf.readBlockPos(),
                buf.readList(b -> b.readUtf())
        );
    }

    /**
     * The order is UUID, corner A, corner B, then the zones as a length-prefixed run of strings;
     * the buffer constructor reads them back in this order, so reordering only one side corrupts
     * decoding.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(shipId);
        buf.writeBlockPos(posA);
        buf.writeBlockPos(posB);
        buf.writeCollection(zones, (b, zone) -> b.writeUtf(zone));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
