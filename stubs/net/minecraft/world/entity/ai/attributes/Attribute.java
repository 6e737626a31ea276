// Stand-in for Minecraft's Attribute: a named numeric property of living entities with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
    @Override public String toString() { return descriptionId; }
}
