// Stand-in for Minecraft's LongTag: a long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    /**
     * Every call builds a new tag here, whereas Minecraft returns cached instances for values from
     * -128 to 1024.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 65535L); }
    @Override public byte getAsByte() { return (byte) (data & 255L); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof LongTag t && t.data == data; }
    @Override public int hashCode() { return Long.hashCode(data); }
    @Override public String toString() { return data + "L"; }
}
