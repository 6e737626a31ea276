// Stand-in for Minecraft's MobCategory: the spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Minecraft also has MONSTER, CREATURE and other categories; this stub has only MISC.
     */
    MISC("misc", -1, true);

    private final String name;
    private final int max;
    private final boolean isFriendly;

    MobCategory(String name, int max, boolean isFriendly) {
        this.name = name;
        this.max = max;
        this.isFriendly = isFriendly;
    }
}
