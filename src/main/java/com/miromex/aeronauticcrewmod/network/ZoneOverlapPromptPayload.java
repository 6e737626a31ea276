/*
 * Carries the details of a zone for an overlap prompt: ship id, name, type, two corners and
 * priority. It uses a composite codec over a plain ByteBuf instead of a FriendlyByteBuf.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ZoneOverlapPromptPayload(
    UUID shipId, 
    String zoneName, 
    ComponentZoneType zoneType, 
    BlockPos posA, 
    BlockPos posB, 
    int priority
) implements CustomPacketPayload {

    public static final Type<ZoneOverlapPromptPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "zone_overlap_prompt"));

    public static final StreamCodec<ByteBuf, ZoneOverlapPromptPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), ZoneOverlapPromptPayload::shipId,
            ByteBufCodecs.STRING_UTF8, ZoneOverlapPromptPayload::zoneName,
            ByteBufCodecs.STRING_UTF8.map(ComponentZoneType::valueOf, ComponentZoneType::name), ZoneOverlapPromptPayload::zoneType,
            BlockPos.STREAM_CODEC, ZoneOverlapPromptPayload::posA,
            BlockPos.STREAM_CODEC, ZoneOverlapPromptPayload::posB,
            ByteBufCodecs.VAR_INT, ZoneOverlapPromptPayload::priority,
            ZoneOverlapPromptPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
