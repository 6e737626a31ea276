// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    /**
     * Only 0 and 1 are shared instances here, whereas Minecraft caches all 256 byte values.
     */
    public static ByteTag valueOf(byte data) { return data == 0 ? ZERO : data == 1 ? ONE : new ByteTag(data); }
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) data; }
    @Override public byte getAsByte() { return data; }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ByteTag t && t.data == data; }
    @Override public int hashCode() { return Byte.hashCode(data); }
    @Override public String toString() { return data + "b"; }
}
