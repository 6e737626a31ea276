// Stand-in for NeoForge's RegisterEvent: mod-bus event posted by the loader once per registry (BLOCK, ITEM, ...) to fill it.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * This event offers only the two getters, whereas NeoForge's RegisterEvent also has register
 * helpers that add entries to the registry directly.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this(registryKey, BuiltInRegistries.REGISTRY.get(registryKey.location()));
    }

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        if (registry == null) {
            throw new IllegalStateException("No registry " + registryKey.location());
        }
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public Registry<?> getRegistry() {
        return registry;
    }
}
