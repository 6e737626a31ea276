// Stand-in for Minecraft's VarInt: 7-bit groups, low bits first, high bit = more follows.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    public static final int MAX_VARINT_SIZE = 5;

    private VarInt() {}


    public static int read(ByteBuf buf) {
        int value = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 7 * MAX_VARINT_SIZE) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buf.writeByte(value);
        return buf;
    }
}
