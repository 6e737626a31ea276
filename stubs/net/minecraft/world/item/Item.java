// Stand-in for Minecraft's Item: an item kind with default data components and the use hooks the game calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;
    @Nullable private String descriptionId;

    public Item(Properties properties) {
        this.components = properties.components.build();
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public DataComponentMap components() { return components; }

    @Override public Item asItem() { return this; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.has(DataComponents.FOOD)) {
            // Eating starts here whatever the player's hunger; Minecraft starts it only when the
            // player can eat or the food is always edible, and fails otherwise.
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    /** Eating: the food's effects by chance, then one item used up (creative players keep it). */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return stack;
        // No nutrition or saturation is given here and no sound is played, whereas in Minecraft
        // eating also fills the player's food data.
        if (!level.isClientSide) {
            for (FoodProperties.PossibleEffect e : food.effects()) {
                if (entity.getRandom().nextFloat() < e.probability()) entity.addEffect(e.effect());
            }
        }
        if (!(entity instanceof Player p && p.getAbilities().instabuild)) stack.shrink(1);
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {}

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {}

    public boolean isFoil(ItemStack stack) { return false; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    /** The block the player looks at within reach (the eye-line ray of the game). */
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = player.getEyePosition();
        // Reach is fixed here; Minecraft reads the player's block interaction range attribute,
        // which is 4.5 by default and raised in creative.
        double reach = player.getAbilities().instabuild ? 5.0 : 4.5;
        Vec3 end = eye.add(player.getLookAngle().scale(reach));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluidMode, player));
    }

    @Override public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? getClass().getSimpleName() : key.toString();
    }

    public static class Properties {
        final DataComponentMap.Builder components = DataComponentMap.builder();

        public Properties() { components.set(DataComponents.MAX_STACK_SIZE, 64); }

        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }

        public Properties stacksTo(int maxStackSize) { return component(DataComponents.MAX_STACK_SIZE, maxStackSize); }


        public <T> Properties component(DataComponentType<T> type, T value) { components.set(type, value); return this; }
    }

    /** What tooltips may look up: the registries of the level they are shown in. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Override public HolderLookup.Provider registries() { return null; }
        };

        @Nullable HolderLookup.Provider registries();

        static TooltipContext of(@Nullable Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
            };
        }
    }
}
