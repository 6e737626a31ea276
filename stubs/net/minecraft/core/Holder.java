// Stand-in for Minecraft's Holder: a reference to a value, direct or bound to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    /** A registry entry: key and value. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        /**
         * This stub binds key and value at construction, while the game creates references unbound
         * and the registry binds them later.
         */
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
