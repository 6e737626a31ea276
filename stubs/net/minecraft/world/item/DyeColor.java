// Stand-in for Minecraft's DyeColor: the dye colours the mod names.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
    /**
     * Ordinals here differ from Minecraft's.
     */
    ORANGE, GRAY, BLUE, RED;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    @Override public String toString() { return getName(); }
}
