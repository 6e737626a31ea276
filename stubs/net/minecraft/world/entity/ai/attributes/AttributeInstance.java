// Stand-in for Minecraft's AttributeInstance: one attribute's base value on one entity (modifiers are not modelled).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public void setBaseValue(double value) { this.baseValue = value; }
    public double getValue() { return attribute.value().sanitizeValue(baseValue); }
}
