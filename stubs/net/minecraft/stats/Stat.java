// Stand-in for Minecraft's Stat: one statistic, a stat type applied to a value.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;

import java.util.Objects;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) { this.type = type; this.value = value; }

    public String getName() {
        Object typeId = BuiltInRegistries.STAT_TYPE.getKey(type);
        Object valueId = type.getRegistry().getKey(value);
        // Ids keep their colons in this stub, while Minecraft's Stat turns each id's ':' into '.',
        // giving names like minecraft.used:minecraft.stone.
        return typeId + ":" + valueId;
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof Stat<?> s && s.type == type && Objects.equals(s.value, value); }
    @Override public int hashCode() { return Objects.hash(type, value); }
    @Override public String toString() { return "Stat{name=" + getName() + "}"; }
}
