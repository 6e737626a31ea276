// Stand-in for Minecraft's Holder: a reference to a value, direct or bound to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.Set;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default boolean is(TagKey<T> tag) { return false; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    /** A registry entry: key and value, plus the tags the registry bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        void bindTags(Set<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
