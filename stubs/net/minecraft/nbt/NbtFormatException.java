// Stand-in for Minecraft's NbtFormatException: malformed NBT data.
package net.minecraft.nbt;

public class NbtFormatException extends RuntimeException {
    public NbtFormatException(String message) { super(message); }
}
