// Stand-in for Minecraft's AttributeMap: a living entity's attributes, read from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return supplier.hasAttribute(attribute);
    }

    /**
     * This always gives the type's supplier value; Minecraft prefers the entity's own instance
     * when it has one.
     */
    public double getValue(Holder<Attribute> attribute) {
        return supplier.getValue(attribute);
    }
}
