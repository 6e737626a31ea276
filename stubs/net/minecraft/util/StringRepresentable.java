// Stand-in for Minecraft's StringRepresentable: values with a serialized (lowercase) name.
package net.minecraft.util;

/**
 * Declares no getSerializedName here, unlike Minecraft's interface, which requires it.
 */
public interface StringRepresentable {
}
