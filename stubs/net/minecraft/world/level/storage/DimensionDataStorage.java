// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, read from and written to its data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            data = read(factory, name);
            cache.put(name, data);
        }
        return (T) data;
    }

    @Nullable private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        File file = getDataFile(name);
        if (!file.exists()) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            // factory.type() is ignored, so no data fixing runs, unlike the game.
            return factory.deserializer().apply(tag.getCompound("data"), registries);
        } catch (IOException e) {
            // The game logs a failed read and treats the data as absent; here it throws.
            throw new IllegalStateException("Could not load data " + file, e);
        }
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    public void save() {
        cache.forEach((name, data) -> { if (data != null) data.save(getDataFile(name), registries); });
    }

    public File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }
}
