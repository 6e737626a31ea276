// Stand-in for Minecraft's NbtUtils: UUID, block position and block state <-> NBT.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Optional;
import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag createUUID(UUID id) { return new IntArrayTag(UUIDUtil.uuidToIntArray(id)); }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag arr) || arr.size() != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with length 4, but found " + tag);
        return UUIDUtil.uuidFromIntArray(arr.getAsArray());
    }

    /** 1.21 form: an int array [x, y, z]. */
    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()}); }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    /** {Name:"ns:id", Properties:{name:"value",...}} */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getProperties().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Property<?> p : state.getProperties()) putProperty(props, state, p);
            tag.put("Properties", props);
        }
        return tag;
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.contains("Name", Tag.TAG_STRING)) return Blocks.AIR.defaultBlockState();
        // A malformed name gives air here through tryParse; Minecraft's NbtUtils parses it with
        // ResourceLocation.parse, which throws.
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        Optional<? extends Holder<Block>> holder = id == null ? Optional.empty() : blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (holder.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = holder.get().value().defaultBlockState();
        if (tag.contains("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag props = tag.getCompound("Properties");
            for (Property<?> p : state.getProperties()) {
                // Only string entries naming a property of the block are applied, and a value that
                // does not parse is skipped silently, whereas Minecraft logs a warning for it.
                if (props.contains(p.getName(), Tag.TAG_STRING)) state = setProperty(state, p, props.getString(p.getName()));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> void putProperty(CompoundTag props, BlockState state, Property<T> p) {
        props.putString(p.getName(), p.getName(state.getValue(p)));
    }

    private static <T extends Comparable<T>> BlockState setProperty(BlockState state, Property<T> p, String value) {
        Optional<T> v = p.getValue(value);
        return v.isPresent() ? state.setValue(p, v.get()) : state;
    }
}
