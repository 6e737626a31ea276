// Stand-in for Minecraft's IdMap: values numbered by int ids.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;

    int getId(T value);

    T byId(int id);
}
