// Stand-in for Create's SimpleRegistry: a plain key-to-value registry (used for interaction behaviours).
package com.simibubi.create.api.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<>();

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    public synchronized void register(K key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("null key or value");
        if (entries.containsKey(key)) throw new IllegalArgumentException("Key already registered: " + key);
        entries.put(key, value);
    }

    /**
     * Only direct entries are looked up, while Create's registry can also resolve values through
     * providers.
     */
    @Nullable
    public synchronized V get(K key) {
        return entries.get(key);
    }

}
