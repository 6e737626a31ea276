// Stand-in for Minecraft's BuiltInRegistries: the live registries (and REGISTRY, the registry of them keyed by registry id).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.StatType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));

    public static final DefaultedRegistry<Block> BLOCK = register(Registries.BLOCK, new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK));
    public static final DefaultedRegistry<Item> ITEM = register(Registries.ITEM, new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = register(Registries.BLOCK_ENTITY_TYPE, new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = register(Registries.ENTITY_TYPE, new DefaultedMappedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = register(Registries.MENU, new MappedRegistry<>(Registries.MENU));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = register(Registries.CREATIVE_MODE_TAB, new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<MobEffect> MOB_EFFECT = register(Registries.MOB_EFFECT, new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<Potion> POTION = register(Registries.POTION, new MappedRegistry<>(Registries.POTION));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(Registries.DATA_COMPONENT_TYPE, new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final DefaultedRegistry<VillagerProfession> VILLAGER_PROFESSION = register(Registries.VILLAGER_PROFESSION, new DefaultedMappedRegistry<>("minecraft:none", Registries.VILLAGER_PROFESSION));
    public static final Registry<SoundEvent> SOUND_EVENT = register(Registries.SOUND_EVENT, new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<StatType<?>> STAT_TYPE = register(Registries.STAT_TYPE, new MappedRegistry<>(Registries.STAT_TYPE));
    public static final Registry<ResourceLocation> CUSTOM_STAT = register(Registries.CUSTOM_STAT, new MappedRegistry<>(Registries.CUSTOM_STAT));
    public static final Registry<Attribute> ATTRIBUTE = register(Registries.ATTRIBUTE, new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final Registry<GameEvent> GAME_EVENT = register(Registries.GAME_EVENT, new MappedRegistry<>(Registries.GAME_EVENT));

    private BuiltInRegistries() {}

    /**
     * Here the registry is only added to REGISTRY, whereas Minecraft's version also records a
     * bootstrap step that later fills each registry with its built-in entries.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T, R extends Registry<T>> R register(ResourceKey<? extends Registry<T>> key, R registry) {
        ((MappedRegistry) REGISTRY).register((ResourceKey) key, registry);
        return registry;
    }
}
