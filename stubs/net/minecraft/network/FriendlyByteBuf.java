// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf (delegating to the wrapped one, big-endian) with the game's read/write helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.SwappedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;

/*
 * netty has no public delegating ByteBuf base, so this extends SwappedByteBuf around a little-endian view of the
 * source buffer: the two byte swaps cancel, every ByteBuf call reaches the source buffer in its normal big-endian order.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public static final int DEFAULT_NBT_QUOTA = 2097152;
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
        this.source = source;
    }

    public ByteBuf getSource() { return source; }
    @Override public ByteBuf unwrap() { return source; }

    // static helpers used by the codecs
    public static BlockPos readBlockPos(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
    public static void writeBlockPos(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    public static UUID readUUID(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }
    public static void writeUUID(ByteBuf buf, UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }

    public static Tag readNbt(ByteBuf buf, NbtAccounter accounter) {
        try {
            return NbtIo.readAnyTag(new ByteBufInputStream(buf), accounter);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public static CompoundTag readNbt(ByteBuf buf) {
        Tag tag = readNbt(buf, NbtAccounter.create(DEFAULT_NBT_QUOTA));
        if (tag == null || tag instanceof EndTag) return null;
        if (tag instanceof CompoundTag c) return c;
        throw new IllegalStateException("Expected root tag to be a CompoundTag, was " + tag);
    }
    public static void writeNbt(ByteBuf buf, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // numbers and strings
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public long readVarLong() { return VarLong.read(this); }
    public FriendlyByteBuf writeVarLong(long v) { VarLong.write(this, v); return this; }
    public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
    public String readUtf(int maxLength) { return Utf8String.read(this, maxLength); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING_LENGTH); }
    public FriendlyByteBuf writeUtf(String s, int maxLength) { Utf8String.write(this, s, maxLength); return this; }

    public byte[] readByteArray() { return readByteArray(readableBytes()); }
    public byte[] readByteArray(int maxLength) {
        int n = readVarInt();
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] a = new byte[n];
        readBytes(a);
        return a;
    }
    public FriendlyByteBuf writeByteArray(byte[] a) { writeVarInt(a.length); writeBytes(a); return this; }
    public int[] readVarIntArray() {
        int[] a = new int[readVarInt()];
        for (int i = 0; i < a.length; i++) a[i] = readVarInt();
        return a;
    }
    public FriendlyByteBuf writeVarIntArray(int[] a) { writeVarInt(a.length); for (int v : a) writeVarInt(v); return this; }
    public long[] readLongArray() {
        long[] a = new long[readVarInt()];
        for (int i = 0; i < a.length; i++) a[i] = readLong();
        return a;
    }
    public FriendlyByteBuf writeLongArray(long[] a) { writeVarInt(a.length); for (long v : a) writeLong(v); return this; }

    // game values
    public BlockPos readBlockPos() { return readBlockPos(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeBlockPos(this, pos); return this; }
    public UUID readUUID() { return readUUID(this); }
    public FriendlyByteBuf writeUUID(UUID id) { writeUUID(this, id); return this; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <E extends Enum<E>> EnumSet<E> readEnumSet(Class<E> type) {
        EnumSet<E> set = EnumSet.noneOf(type);
        int n = readVarInt();
        for (int i = 0; i < n; i++) set.add(readEnum(type));
        return set;
    }
    public <E extends Enum<E>> void writeEnumSet(EnumSet<E> set, Class<E> type) { writeVarInt(set.size()); for (E e : set) writeEnum(e); }
    public CompoundTag readNbt() { return readNbt(this); }
    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf(MAX_STRING_LENGTH)); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public <T> ResourceKey<T> readResourceKey(ResourceKey<? extends Registry<T>> registryKey) { return ResourceKey.create(registryKey, readResourceLocation()); }
    public void writeResourceKey(ResourceKey<?> key) { writeResourceLocation(key.location()); }
    public Vec3 readVec3() { return new Vec3(readDouble(), readDouble(), readDouble()); }
    public void writeVec3(Vec3 v) { writeDouble(v.x); writeDouble(v.y); writeDouble(v.z); }
    public BlockHitResult readBlockHitResult() {
        BlockPos pos = readBlockPos();
        Direction dir = readEnum(Direction.class);
        float x = readFloat(), y = readFloat(), z = readFloat();
        boolean inside = readBoolean();
        return new BlockHitResult(new Vec3(pos.getX() + x, pos.getY() + y, pos.getZ() + z), dir, pos, inside);
    }
    public void writeBlockHitResult(BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        writeBlockPos(pos);
        writeEnum(hit.getDirection());
        Vec3 loc = hit.getLocation();
        writeFloat((float) (loc.x - pos.getX()));
        writeFloat((float) (loc.y - pos.getY()));
        writeFloat((float) (loc.z - pos.getZ()));
        writeBoolean(hit.isInside());
    }

    // collections
    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> decoder) {
        int n = readVarInt();
        C c = factory.apply(n);
        for (int i = 0; i < n; i++) c.add(decoder.decode(this));
        return c;
    }
    public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeVarInt(c.size());
        for (T t : c) encoder.encode(this, t);
    }
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readCollection(ArrayList::new, decoder); }
    public <K, V, M extends Map<K, V>> M readMap(IntFunction<M> factory, StreamDecoder<? super FriendlyByteBuf, K> keys, StreamDecoder<? super FriendlyByteBuf, V> values) {
        int n = readVarInt();
        M m = factory.apply(n);
        for (int i = 0; i < n; i++) m.put(keys.decode(this), values.decode(this));
        return m;
    }
    public <K, V> Map<K, V> readMap(StreamDecoder<? super FriendlyByteBuf, K> keys, StreamDecoder<? super FriendlyByteBuf, V> values) { return readMap(HashMap::new, keys, values); }
    public <K, V> void writeMap(Map<K, V> m, StreamEncoder<? super FriendlyByteBuf, K> keys, StreamEncoder<? super FriendlyByteBuf, V> values) {
        writeVarInt(m.size());
        m.forEach((k, v) -> { keys.encode(this, k); values.encode(this, v); });
    }
    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readBoolean() ? Optional.of(decoder.decode(this)) : Optional.empty(); }
    public <T> void writeOptional(Optional<T> value, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeBoolean(value.isPresent());
        value.ifPresent(v -> encoder.encode(this, v));
    }
    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readBoolean() ? decoder.decode(this) : null; }
    public <T> void writeNullable(T value, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeBoolean(value != null);
        if (value != null) encoder.encode(this, value);
    }
}
