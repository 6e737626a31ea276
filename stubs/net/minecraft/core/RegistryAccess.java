// Stand-in for Minecraft's RegistryAccess: the set of registries a level offers (and a HolderLookup.Provider).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.empty(); }
        @Override public Stream<RegistryEntry<?>> registries() { return Stream.empty(); }
    };

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<RegistryEntry<?>> registries();



    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }


    /** All registries held by a registry of registries, e.g. fromRegistryOfRegistries(BuiltInRegistries.REGISTRY). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            @SuppressWarnings("unchecked")
            @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) registries.get(key.location()));
            }
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override public Stream<RegistryEntry<?>> registries() {
                return registries.stream().map(r -> new RegistryEntry((ResourceKey) r.key(), (Registry) r));
            }
        };
    }

    interface Frozen extends RegistryAccess {}

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {}
}
