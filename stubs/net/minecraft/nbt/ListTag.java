// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), (byte) 0); }

    ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }

    public byte getElementType() { return type; }

    @Override public byte getId() { return TAG_LIST; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag tag) {
        Tag old = get(i);
        if (!setTag(i, tag)) throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
        return old;
    }
    @Override public void add(int i, Tag tag) {
        if (!addTag(i, tag)) throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
    }
    @Override public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = 0;
        return old;
    }
    @Override public void clear() { list.clear(); type = 0; }

    public boolean setTag(int i, Tag tag) {
        if (!updateType(tag)) return false;
        list.set(i, tag);
        return true;
    }
    public boolean addTag(int i, Tag tag) {
        if (!updateType(tag)) return false;
        list.add(i, tag);
        return true;
    }
    private boolean updateType(Tag tag) {
        if (tag.getId() == TAG_END) return false;
        if (type == 0) { type = tag.getId(); return true; }
        return type == tag.getId();
    }

    public CompoundTag getCompound(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }
    public double getDouble(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
    public float getFloat(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof FloatTag t ? t.getAsFloat() : 0.0F; }

    @Override public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag t : list) copy.add(t.copy());
        return new ListTag(copy, type);
    }

    @Override public void write(DataOutput out) throws IOException {
        byte elementType = list.isEmpty() ? TAG_END : type;
        out.writeByte(elementType);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof ListTag l && list.equals(l.list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
