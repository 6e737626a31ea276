// Stand-in for Minecraft's HolderLookup: registry lookups, and the Provider passed to save/load code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> extends HolderGetter<T> {


    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {

        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
        }
    }
}
