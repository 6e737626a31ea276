/*
 * One packet type carries every ship-management action, and the action decides which fields
 * matter. zoneName holds a zone name, or for renames the old and new names joined by a NUL, and
 * priority is read only by CHANGE_PRIORITY. The UUID and the enum both travel as UTF-8 strings.
 */
package com.miromex.aeronauticcrewmod.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShipActionPayload(
        UUID shipId,
        ActionType action,
        int priority,
        String zoneName) implements CustomPacketPayload {

    /**
     * The server handler covers every constant in its switch, so a new constant needs a branch
     * there.
     */
    public enum ActionType {
        DELETE_ZONE,
        TOGGLE_REPAIR,
        CHANGE_PRIORITY,
        CREATIVE_REPAIR,
        RENAME_ZONE,
        TOGGLE_HIGHLIGHT,
        TOGGLE_ZONE_REPAIR
    }

    public static final Type<ShipActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "ship_action"));

    public static final StreamCodec<ByteBuf, ShipActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), ShipActionPayload::shipId,
                    ByteBufCodecs.STRING_UTF8.map(ActionType::valueOf, Enum::name), ShipActionPayload::action,
                    ByteBufCodecs.VAR_INT, ShipActionPayload::priority,
                    ByteBufCodecs.STRING_UTF8, ShipActionPayload::zoneName,
                    ShipActionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
