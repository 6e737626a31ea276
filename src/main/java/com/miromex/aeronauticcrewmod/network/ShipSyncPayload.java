/*
 * Carries a snapshot of one ship's state as a custom payload: team, repair flag, zones, child
 * turret ids, crew seat counts and missing materials. Encoding goes through write and decoding
 * through the buffer constructor, and both are wired into STREAM_CODEC, so the two must keep the
 * same field order. The nested ZoneInfo and CrewStats records each read and write their own slice
 * of the buffer, in that same sequence.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ShipSyncPayload(
    UUID shipId,
    String teamName,
    boolean isRepairing,
    List<ZoneInfo> zones,
    List<UUID> childTurrets,
    CrewStats crewStats,
    List<ItemStack> missingMaterials
) implements CustomPacketPayload {

    public static final Type<ShipSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "ship_sync"));

    /**
     * ofMember pairs the instance write method, as encoder, with the buffer constructor, as
     * decoder.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShipSyncPayload> STREAM_CODEC = StreamCodec.ofMember(
            (payload, buf) -> payload.write(buf),
            ShipSyncPayload::new
    );

    // Read Constructor
    public ShipSyncPayload(RegistryFriendlyByteBuf buf) {
        // Each argument is read in exactly the order write emits it; moving one field on only one
        // side shifts every later read.
        this(
            buf.readUUID(),
            buf.readUtf(),
            buf.readBoolean(),
            buf.readList(b -> new ZoneInfo((RegistryFriendlyByteBuf)b)),
            buf.readList(b -> b.readUUID()),
            new CrewStats(buf),
            buf.readList(b -> {
                // Each material arrives as a numeric item registry id followed by a count,
                // mirroring the writer below, and is rebuilt as a plain stack of that item.
                int itemId = b.readVarInt();
                int count = b.readVarInt();
                Item item = BuiltInRegistries.ITEM.byId(itemId);
                return new ItemStack(item, count);
            })
        );
    }

    // Write Method
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(shipId);
        buf.writeUtf(teamName);
        buf.writeBoolean(isRepairing);
        buf.writeCollection(zones, (b, z) -> z.write((RegistryFriendlyByteBuf)b));
        buf.writeCollection(childTurrets, (b, u) -> b.writeUUID(u));
        crewStats.write(buf);

        // Only the item and its count are sent, so any other data a stack carries is not
        // transferred.
        buf.writeCollection(missingMaterials, (b, stack) -> {
            b.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
            b.writeVarInt(stack.getCount());
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public record ZoneInfo(String name, ComponentZoneType type, int blockCount, BlockPos minPos, int priority, boolean showHighlight, boolean repairEnabled) {

        public ZoneInfo(RegistryFriendlyByteBuf buf) {
            // The zone type goes over the wire as an enum ordinal, so both sides need the same
            // ComponentZoneType constant order; the field order must also match write below.
            this(buf.readUtf(), buf.readEnum(ComponentZoneType.class), buf.readVarInt(), buf.readBlockPos(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
        }
        public void write(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(name); buf.writeEnum(type); buf.writeVarInt(blockCount); buf.writeBlockPos(minPos); buf.writeVarInt(priority); buf.writeBoolean(showHighlight); buf.writeBoolean(repairEnabled);
        }
    }

    public record CrewStats(int repairSeats, int gunnerSeats, int reserveSeats, int loaderSeats, int activeCrew) {

        public CrewStats(RegistryFriendlyByteBuf buf) {
            // Five varints are read in the record's declared order, the same order write uses.
            this(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
        }
        public void write(RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(repairSeats); buf.writeVarInt(gunnerSeats); buf.writeVarInt(reserveSeats); buf.writeVarInt(loaderSeats); buf.writeVarInt(activeCrew);
        }
    }
}
