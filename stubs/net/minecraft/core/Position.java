// Stand-in for Minecraft's Position: read access to a point's coordinates.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
