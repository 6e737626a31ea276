// Stand-in for Minecraft's DataComponentMap: an immutable set of data component values.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Minecraft's map iterates TypedDataComponent pairs, but this stub iterates plain map entries of
 * type and value.
 */
public interface DataComponentMap extends Iterable<Map.Entry<DataComponentType<?>, Object>> {
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }
    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value == null) map.remove(type); else map.put(type, value);
            return this;
        }
        public Builder addAll(DataComponentMap other) {
            for (Map.Entry<DataComponentType<?>, Object> e : other) map.put(e.getKey(), e.getValue());
            return this;
        }
        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Collections.unmodifiableMap(new IdentityHashMap<>(map));
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                @Override public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
                @Override public java.util.Iterator<Map.Entry<DataComponentType<?>, Object>> iterator() { return copy.entrySet().iterator(); }
                @Override public String toString() { return copy.toString(); }
            };
        }
    }
}
