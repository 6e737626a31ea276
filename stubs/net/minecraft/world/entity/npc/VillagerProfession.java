// Stand-in for Minecraft's VillagerProfession: a villager's job, registered in BuiltInRegistries.VILLAGER_PROFESSION.
package net.minecraft.world.entity.npc;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class VillagerProfession {
    /**
     * Only these three exist here; Minecraft also registers trades such as librarian and armorer.
     */
    public static final VillagerProfession NONE = register("none");
    public static final VillagerProfession FARMER = register("farmer");
    public static final VillagerProfession NITWIT = register("nitwit");

    private final String name;

    public VillagerProfession(String name) { this.name = name; }

    private static VillagerProfession register(String name) {
        return Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name), new VillagerProfession(name));
    }

    @Override public String toString() { return name; }
}
