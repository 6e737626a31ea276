// Stand-in for Minecraft's DataFixTypes: the save-data kinds the data fixer knows (no fixing happens in the stand-in).
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
