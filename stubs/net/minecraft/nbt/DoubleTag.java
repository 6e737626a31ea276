// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 65535); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    /**
     * Double.compare makes NaN equal itself and 0.0 differ from -0.0, unlike Minecraft's ==
     * comparison.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof DoubleTag t && Double.compare(t.data, data) == 0; }
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public String toString() { return data + "d"; }
}
