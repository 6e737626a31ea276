// Stand-in for Minecraft's DataComponents: the component types the mod and its stand-ins use, registered by id.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

import java.util.function.UnaryOperator;

public final class DataComponents {
    /**
     * Each type here is persistent with a null codec and no stream codec, whereas Minecraft gives
     * all six a real codec and stream codec.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", b -> b.persistent(null));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", b -> b.persistent(null));
    public static final DataComponentType<Integer> DAMAGE = register("damage", b -> b.persistent(null));
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", b -> b.persistent(null));
    public static final DataComponentType<FoodProperties> FOOD = register("food", b -> b.persistent(null));
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", b -> b.persistent(null));

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                builder.apply(DataComponentType.builder()).build());
    }
}
