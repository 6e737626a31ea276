// Stand-in for Minecraft's MappedRegistry: the working registry behind every BuiltInRegistries entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds an entry; a second entry under the same id is refused, as in the game. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Minecraft refuses writes to a frozen registry, but this stub makes no frozen check here,
        // so entries can still be added at any time.
        if (value == null) throw new NullPointerException("Registering null value for " + entryKey);
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        toId.put(value, byId.size());
        byId.add(ref);
        byLocation.put(entryKey.location(), ref);
        byKey.put(entryKey, ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null ? null : r.value(); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override public int getId(T value) { Integer id = toId.get(value); return id == null ? DEFAULT : id; }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    /**
     * The iterator walks a snapshot of the values, so registering during iteration does not throw,
     * unlike Minecraft's live view over the id list.
     */
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).toList().iterator(); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }

    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        };
    }

    @Override public String toString() { return "Registry[" + key + " (" + byId.size() + " entries)]"; }
}
