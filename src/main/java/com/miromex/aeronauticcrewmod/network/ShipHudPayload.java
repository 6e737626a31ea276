/*
 * Carries a ship's HUD state: a crew percentage, flags for missing crew and missing materials, and
 * the names of damaged zones. composite writes and reads the fields in the order listed, which
 * must match the record constructor's parameter order.
 */
package com.miromex.aeronauticcrewmod.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShipHudPayload(
        int crewPercentage,
        boolean missingCrew,
        boolean missingMaterials,
        List<String> damagedZones
) implements CustomPacketPayload {

    public static final Type<ShipHudPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "ship_hud"));

    /**
     * VAR_INT keeps small percentages to a single byte on the wire.
     */
    public static final StreamCodec<ByteBuf, ShipHudPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ShipHudPayload::crewPercentage,
                    ByteBufCodecs.BOOL, ShipHudPayload::missingCrew,
                    ByteBufCodecs.BOOL, ShipHudPayload::missingMaterials,
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ShipHudPayload::damagedZones,
                    ShipHudPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
