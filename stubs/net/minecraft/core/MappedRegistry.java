// Stand-in for Minecraft's MappedRegistry: the working registry behind every BuiltInRegistries entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds an entry; a second entry under the same id is refused, as in the game. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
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
    @Override public T get(ResourceKey<T> k) { Holder.Reference<T> r = k == null ? null : byKey.get(k); return r == null ? null : r.value(); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> k) { return byKey.containsKey(k); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> r : byId) out.add(new AbstractMap.SimpleImmutableEntry<>(r.key(), r.value()));
        return out;
    }

    @Override public int getId(T value) { Integer id = toId.get(value); return id == null ? DEFAULT : id; }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public int size() { return byId.size(); }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).toList().iterator(); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }
    @Override public Optional<Holder.Reference<T>> getHolder(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId).stream(); }

    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        };
    }

    /** Replaces all tag contents of this registry (tags start empty; nothing fills them unless a caller binds them). */
    @Override public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        tags.clear();
        Map<Holder.Reference<T>, Set<TagKey<T>>> perHolder = new IdentityHashMap<>();
        newTags.forEach((tag, holders) -> {
            tags.put(tag, List.copyOf(holders));
            for (Holder<T> h : holders) if (h instanceof Holder.Reference<T> r) perHolder.computeIfAbsent(r, x -> new HashSet<>()).add(tag);
        });
        for (Holder.Reference<T> r : byId) r.bindTags(perHolder.getOrDefault(r, Set.of()));
    }

    @Override public String toString() { return "Registry[" + key + " (" + byId.size() + " entries)]"; }
}
