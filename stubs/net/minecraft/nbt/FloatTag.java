// Stand-in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 65535); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    /**
     * Double.compare makes NaN equal itself and 0.0 differ from -0.0, unlike Minecraft's ==
     * comparison.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof FloatTag t && Double.compare(t.data, data) == 0; }
    @Override public int hashCode() { return Float.hashCode(data); }
    @Override public String toString() { return data + "f"; }
}
