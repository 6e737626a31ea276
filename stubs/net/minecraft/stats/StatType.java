// Stand-in for Minecraft's StatType: a kind of statistic kept per registry value (e.g. items used).
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * New key each call here; Minecraft interns TagKeys, so compare keys with equals.
 */
public class StatType<T> implements Iterable<Stat<T>> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();
    private final Component displayName;

    public StatType(Registry<T> registry, Component displayName) { this.registry = registry; this.displayName = displayName; }

    public Stat<T> get(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    public Registry<T> getRegistry() { return registry; }
    @Override public Iterator<Stat<T>> iterator() { return map.values().iterator(); }
}
