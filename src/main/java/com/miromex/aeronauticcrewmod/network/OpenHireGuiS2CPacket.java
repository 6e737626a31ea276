/*
 * Server-to-client packet that opens the hire-recruit screen. It carries the villager's entity id
 * and its shooting and construction levels, which the handler passes to ClientScreenHelper on the
 * client's main thread.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.client.ClientScreenHelper;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenHireGuiS2CPacket(int villagerId, int shooting, int construction) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenHireGuiS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "open_hire_gui"));

    /**
     * Writes the three ints as villagerId, shooting, construction. The decoder reads them in the
     * same order into the same constructor positions.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenHireGuiS2CPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeInt(packet.villagerId());
            buf.writeInt(packet.shooting());
            buf.writeInt(packet.construction());
        },
        buf -> new OpenHireGuiS2CPacket(buf.readInt(), buf.readInt(), buf.readInt())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Defers opening the screen with enqueueWork so it runs on the client's main thread.
     */
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> ClientScreenHelper.openHireRecruitScreen(this.villagerId, this.shooting, this.construction));
    }
}
