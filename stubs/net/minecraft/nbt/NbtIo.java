// Stand-in for Minecraft's NbtIo: reads and writes NBT in the game's binary format, gzip-compressed for files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) { return readCompressed(in, accounter); }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))), accounter);
    }

    /**
     * This stub creates missing parent folders and opens the file without SYNC, whereas
     * Minecraft's version opens it with SYNC and creates no folders, so a missing folder makes it
     * throw.
     */
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Path parent = path.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (OutputStream out = Files.newOutputStream(path)) { writeCompressed(tag, out); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, (DataOutput) data);
        data.close();
    }

    /** A named root compound: type id, name (empty), payload. */
    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readTagPayload(type, in, accounter);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    static Tag readTagPayload(byte type, DataInput in, NbtAccounter acc) throws IOException {
        switch (type) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: acc.accountBytes(9); return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: acc.accountBytes(10); return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: acc.accountBytes(12); return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: acc.accountBytes(16); return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: acc.accountBytes(12); return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: acc.accountBytes(16); return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_BYTE_ARRAY: {
                acc.accountBytes(24);
                int n = in.readInt();
                acc.accountBytes(1, n);
                byte[] a = new byte[n];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_STRING: {
                acc.accountBytes(36);
                String s = in.readUTF();
                acc.accountBytes(2, s.length());
                return StringTag.valueOf(s);
            }
            case Tag.TAG_LIST: {
                acc.pushDepth();
                try {
                    acc.accountBytes(37);
                    byte elementType = in.readByte();
                    int n = in.readInt();
                    if (elementType == Tag.TAG_END && n > 0) throw new NbtFormatException("Missing type on ListTag");
                    acc.accountBytes(4, n);
                    List<Tag> list = new ArrayList<>(Math.min(n, 512));
                    for (int i = 0; i < n; i++) list.add(readTagPayload(elementType, in, acc));
                    return new ListTag(list, n == 0 ? 0 : elementType);
                } finally { acc.popDepth(); }
            }
            case Tag.TAG_COMPOUND: {
                acc.pushDepth();
                try {
                    acc.accountBytes(48);
                    Map<String, Tag> map = new LinkedHashMap<>();
                    byte t;
                    while ((t = in.readByte()) != Tag.TAG_END) {
                        String key = in.readUTF();
                        acc.accountBytes(28 + 2L * key.length());
                        Tag value = readTagPayload(t, in, acc);
                        if (map.put(key, value) == null) acc.accountBytes(36);
                    }
                    CompoundTag c = new CompoundTag();
                    map.forEach(c::put);
                    return c;
                } finally { acc.popDepth(); }
            }
            case Tag.TAG_INT_ARRAY: {
                acc.accountBytes(24);
                int n = in.readInt();
                acc.accountBytes(4, n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                acc.accountBytes(24);
                int n = in.readInt();
                acc.accountBytes(8, n);
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            default: throw new NbtFormatException("Invalid tag id: " + type);
        }
    }
}
