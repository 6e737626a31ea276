// Stand-in for Minecraft's NumericTag: the numeric NBT values with conversions between them.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long getAsLong();
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    public abstract Number getAsNumber();
    @Override public String getAsString() { return toString(); }
}
