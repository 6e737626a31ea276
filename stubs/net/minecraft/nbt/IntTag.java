// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    /**
     * Every call builds a new tag here, whereas Minecraft returns cached instances for values from
     * -128 to 1024.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public int getAsInt() { return data; }
    @Override public short getAsShort() { return (short) (data & 65535); }
    @Override public byte getAsByte() { return (byte) (data & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof IntTag t && t.data == data; }
    @Override public int hashCode() { return data; }
    @Override public String toString() { return String.valueOf(data); }
}
