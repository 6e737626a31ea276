// Stand-in for Minecraft's Stats: the statistic types the mod awards, registered by id.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = makeRegistryStatType("used", BuiltInRegistries.ITEM);

    private Stats() {}

    private static <T> StatType<T> makeRegistryStatType(String name, Registry<T> registry) {
        return Registry.register(BuiltInRegistries.STAT_TYPE, ResourceLocation.withDefaultNamespace(name),
                new StatType<>(registry, Component.translatable("stat_type.minecraft." + name)));
    }
}
