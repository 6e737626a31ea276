// Stand-in for Minecraft's NumericTag: the numeric NBT values with conversions between them.
package net.minecraft.nbt;

/**
 * Minecraft's NumericTag also has getAsLong and getAsNumber.
 */
public abstract class NumericTag implements Tag {
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    @Override public String getAsString() { return toString(); }
}
