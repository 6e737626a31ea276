// Stand-in for Minecraft's HolderLookup: registry lookups, and the Provider passed to save/load code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface HolderLookup<T> extends HolderGetter<T> {


    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {

        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
        }

        static Provider create(Stream<RegistryLookup<?>> lookups) {
            Map<ResourceKey<? extends Registry<?>>, RegistryLookup<?>> map =
                    lookups.collect(Collectors.toMap(RegistryLookup::key, Function.identity()));
            return new Provider() {
                @SuppressWarnings("unchecked")
                @Override public <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    return Optional.ofNullable((RegistryLookup<T>) map.get(key));
                }
            };
        }
    }
}
