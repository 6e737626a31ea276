// Stand-in for Minecraft's DataFixTypes: the kind of save data a SavedData factory names (no fixing happens in the stand-in).
package net.minecraft.util.datafix;

/**
 * Has no constants here, unlike Minecraft's enum.
 */
public enum DataFixTypes {
}
