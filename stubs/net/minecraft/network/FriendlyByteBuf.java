// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf (delegating to the wrapped one, big-endian) with the game's read/write helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;

/*
 * netty has no public delegating ByteBuf base, so this extends SwappedByteBuf around a little-endian view of the
 * source buffer: the two byte swaps cancel, every ByteBuf call reaches the source buffer in its normal big-endian order.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
        this.source = source;
    }


    // static helpers used by the codecs
    public static BlockPos readBlockPos(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
    public static void writeBlockPos(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    public static UUID readUUID(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }
    public static void writeUUID(ByteBuf buf, UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }

    // numbers and strings
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }
    public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
    public String readUtf(int maxLength) { return Utf8String.read(this, maxLength); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING_LENGTH); }
    public FriendlyByteBuf writeUtf(String s, int maxLength) { Utf8String.write(this, s, maxLength); return this; }

    // game values
    public BlockPos readBlockPos() { return readBlockPos(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeBlockPos(this, pos); return this; }
    public UUID readUUID() { return readUUID(this); }
    public FriendlyByteBuf writeUUID(UUID id) { writeUUID(this, id); return this; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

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
    /**
     * Minecraft's FriendlyByteBuf also has NBT, Vec3 and block-hit-result read and write helpers,
     * which this stub lacks.
     */
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readCollection(ArrayList::new, decoder); }
}
