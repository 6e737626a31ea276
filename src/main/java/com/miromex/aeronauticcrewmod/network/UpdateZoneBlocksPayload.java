/*
 * Describes a request to change one named zone of a ship across the box spanned by two corners,
 * adding or removing blocks according to isAdd. The encoding is built from stock codecs instead of
 * hand-written buffer code.
 */
package com.miromex.aeronauticcrewmod.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateZoneBlocksPayload(
        UUID shipId,
        String zoneName,
        BlockPos posA,
        BlockPos posB,
        boolean isAdd // true là Thêm khối, false là Xoá khối
) implements CustomPacketPayload {

    public static final Type<UpdateZoneBlocksPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "update_zone_blocks"));

    /**
     * composite encodes each accessor in the listed order and decodes by passing the results, in
     * that order, to the canonical constructor, so this list must follow the record's component
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, UpdateZoneBlocksPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, UpdateZoneBlocksPayload::shipId,
            ByteBufCodecs.STRING_UTF8, UpdateZoneBlocksPayload::zoneName,
            BlockPos.STREAM_CODEC, UpdateZoneBlocksPayload::posA,
            BlockPos.STREAM_CODEC, UpdateZoneBlocksPayload::posB,
            ByteBufCodecs.BOOL, UpdateZoneBlocksPayload::isAdd,
            UpdateZoneBlocksPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
