/*
 * Client-to-server payload with three ints: a slot id, an action code and an index. The codec
 * writes them through write and reads them back through the buffer constructor, in the same order.
 */
package com.miromex.aeronauticcrewmod.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CannonSightActionPayload(int slotId, int action, int index) implements CustomPacketPayload {
    
    /**
     * Action codes for the action field. The codec sends them as plain ints, so values outside 0
     * to 2 are not rejected at this layer.
     */
    public static final int ACTION_MOVE_UP = 0;
    public static final int ACTION_MOVE_DOWN = 1;
    public static final int ACTION_REMOVE = 2;

    public static final Type<CannonSightActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "cannon_sight_action"));

    public static final StreamCodec<FriendlyByteBuf, CannonSightActionPayload> STREAM_CODEC = StreamCodec.ofMember(
            CannonSightActionPayload::write,
            CannonSightActionPayload::new
    );

    /**
     * Reads slotId, action and index in the order write emits them. Changing one order without the
     * other would shift every field.
     */
    public CannonSightActionPayload(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(slotId);
        buf.writeInt(action);
        buf.writeInt(index);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
