// Stand-in for Minecraft's NbtAccounterException: NBT read beyond its size or depth quota.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) { super(message); }
}
