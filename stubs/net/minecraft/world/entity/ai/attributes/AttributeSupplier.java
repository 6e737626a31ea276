// Stand-in for Minecraft's AttributeSupplier: the default attribute values of an entity type, made with its Builder.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute.value());
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return instance;
    }

    public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute.value()); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            AttributeInstance instance = new AttributeInstance(attribute);
            instance.setBaseValue(value);
            builder.put(attribute.value(), instance);
            return this;
        }

        /**
         * Minecraft throws on add after build; this stub allows it, and the built supplier keeps
         * its own copy of the map.
         */
        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
