/*
 * Carries a request to save a named zone on a ship: its type, two corners, a priority and two
 * flags. The server handler reads forceCreate to skip the overlap prompt and onlyUnique to skip
 * blocks already in other zones. STREAM_CODEC pairs write with the buffer constructor, so both
 * must keep one field order.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SaveZonePayload(UUID shipId, String zoneName, ComponentZoneType zoneType, BlockPos posA, BlockPos posB, int priority, boolean forceCreate, boolean onlyUnique) implements CustomPacketPayload {
    public static final Type<SaveZonePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "save_zone"));

    public static final StreamCodec<FriendlyByteBuf, SaveZonePayload> STREAM_CODEC = StreamCodec.ofMember(SaveZonePayload::write, SaveZonePayload::new);

    public SaveZonePayload(FriendlyByteBuf buf) {
        // This read order mirrors write exactly: UUID, string, enum, two positions, VarInt, then
        // forceCreate and onlyUnique.
        this(buf.readUUID(), buf.readUtf(), buf.readEnum(ComponentZoneType.class), buf.readBlockPos(), buf.readBlockPos(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(shipId);
        buf.writeUtf(zoneName);
        buf.writeEnum(zoneType);
        buf.writeBlockPos(posA);
        buf.writeBlockPos(posB);
        buf.writeVarInt(priority);
        buf.writeBoolean(forceCreate);
        buf.writeBoolean(onlyUnique);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
