// Stand-in for Minecraft's SavedData: level-wide data saved to data/<name>.dat when dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;

import org.jetbrains.annotations.Nullable;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty() { setDirty(true); }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }

    /** Writes {data: save(...), DataVersion} compressed to the file, if dirty. */
    public void save(File file, HolderLookup.Provider registries) {
        if (!isDirty()) return;
        CompoundTag tag = new CompoundTag();
        tag.put("data", save(new CompoundTag(), registries));
        // DataVersion is fixed here; the game writes its own current data version.
        tag.putInt("DataVersion", 3955);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            NbtIo.writeCompressed(tag, file.toPath());
        } catch (IOException e) {
            // The game logs a failed write and still clears the dirty flag; here it throws, and
            // the data stays dirty.
            throw new IllegalStateException("Could not save data " + file, e);
        }
        setDirty(false);
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
                                               @Nullable DataFixTypes type) {}
}
