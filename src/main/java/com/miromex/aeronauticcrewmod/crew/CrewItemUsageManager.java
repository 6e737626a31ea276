/*
 * Decides each tick whether a crew member uses an item from its inventory. A totem is always moved
 * to the main hand first. After that, if no item is in use and the cooldown is over, it tries in
 * priority order: slow falling while falling, milk against harmful effects, then healing below
 * half health. The first action that succeeds ends the tick. Drinks and food start a use on the
 * crew member and take effect later in onItemUseFinished, which receives the source slot and
 * returns the bucket or bottle; splash potions are thrown at once and set a cooldown instead.
 */
package com.miromex.aeronauticcrewmod.crew;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.Vec3;

public class CrewItemUsageManager {

    public static void tick(CrewMemberEntity crew) {
        // Runs before the in-use and cooldown checks, so the totem is kept in hand during either.
        ensureTotemInMainHand(crew);
        if (crew.isUsingItem()) return;
        int cooldown = crew.getItemUseCooldown();
        // Returns after decrementing, so a cooldown of 40 blocks the next 40 calls.
        if (cooldown > 0) { crew.setItemUseCooldown(cooldown - 1); return; }

        // Only when falling more than 3 blocks, still moving down, and not already slow falling.
        if (crew.fallDistance > 3.0F && crew.getDeltaMovement().y < 0 && !crew.hasEffect(MobEffects.SLOW_FALLING)) {
            if (tryUseSlowFallingPotion(crew)) return;
        }
        if (hasHarmfulEffect(crew)) {
            if (tryUseMilkBucket(crew)) return;
        }
        // Example: with max health 20, healing is attempted only below 10.
        if (crew.getHealth() < crew.getMaxHealth() * 0.5F) {
            if (tryHeal(crew)) return;
        }
    }

    /**
     * Takes one totem from the first inventory slot that holds any, and puts the previous
     * main-hand item into that slot only when that item was not empty.
     */
    private static void ensureTotemInMainHand(CrewMemberEntity crew) {
        ItemStack mainHand = crew.getItemBySlot(EquipmentSlot.MAINHAND);
        if (mainHand.is(Items.TOTEM_OF_UNDYING)) return;

        SimpleContainer inv = crew.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                ItemStack totem = stack.split(1);
                crew.setItemSlot(EquipmentSlot.MAINHAND, totem);
                if (!mainHand.isEmpty()) inv.setItem(i, mainHand);
                break;
            }
        }
    }

    /**
     * The first potion in slot order that carries slow falling is used, whether it is a drinkable
     * or a splash potion.
     */
    private static boolean tryUseSlowFallingPotion(CrewMemberEntity crew) {
        SimpleContainer inv = crew.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.getItem() instanceof PotionItem && hasPotionEffect(stack, MobEffects.SLOW_FALLING)) {
                startOrThrowPotion(crew, i, stack); return true;
            }
        }
        return false;
    }

    private static boolean hasHarmfulEffect(CrewMemberEntity crew) {
        for (MobEffectInstance effect : crew.getActiveEffects()) {
            if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) return true;
        }
        return false;
    }

    private static boolean tryUseMilkBucket(CrewMemberEntity crew) {
        SimpleContainer inv = crew.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Only starts the use here; the effects are cleared when onItemUseFinished runs.
            if (stack.is(Items.MILK_BUCKET)) { crew.startConsumingFromInventory(i); return true; }
        }
        return false;
    }

    /**
     * The first usable slot wins. Golden apples are used unconditionally; potions qualify with
     * instant health, or with regeneration when the crew member is not already regenerating.
     */
    private static boolean tryHeal(CrewMemberEntity crew) {
        SimpleContainer inv = crew.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;

            if (stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE)) { crew.startConsumingFromInventory(i); return true; }
            if (stack.getItem() instanceof PotionItem) {
                boolean hasInstantHeal = hasPotionEffect(stack, MobEffects.HEAL);
                boolean hasRegen = hasPotionEffect(stack, MobEffects.REGENERATION) && !crew.hasEffect(MobEffects.REGENERATION);
                if (hasInstantHeal || hasRegen) {
                    startOrThrowPotion(crew, i, stack); return true;
                }
            }
        }
        return false;
    }

    private static void startOrThrowPotion(CrewMemberEntity crew, int slotIndex, ItemStack stack) {
        if (stack.getItem() instanceof SplashPotionItem) {

            ThrownPotion thrownPotion = new ThrownPotion(crew.level(), crew);
            thrownPotion.setItem(stack.copyWithCount(1));

            // Spawn just above the crew member with a slight downward push so it splashes on them
            thrownPotion.setPos(crew.getX(), crew.getY() + 1.0D, crew.getZ());
            // Spawned one block up and pushed down at 0.5 so the potion lands on the thrower.
            thrownPotion.setDeltaMovement(new Vec3(0, -0.5, 0));

            crew.level().addFreshEntity(thrownPotion);
            crew.playSound(SoundEvents.SPLASH_POTION_THROW, 1.0F, 1.0F);

            crew.swing(InteractionHand.MAIN_HAND);
            // The spawned entity holds a one-item copy, so the stack itself loses one.
            stack.shrink(1);
            // A throw completes at once with no use-finish callback, so the cooldown alone spaces
            // out the next attempt.
            crew.setItemUseCooldown(40);
        } else {
            crew.startConsumingFromInventory(slotIndex);
        }
    }

    public static void onItemUseFinished(CrewMemberEntity crew, ItemStack usedStack, int slotIndex) {
        SimpleContainer inv = crew.getInventory();

        if (usedStack.is(Items.MILK_BUCKET)) {
            // Removes every effect, including beneficial ones.
            crew.removeAllEffects(); crew.playSound(SoundEvents.GENERIC_DRINK, 1.0F, 1.0F);
            returnContainerItem(crew, inv, slotIndex, new ItemStack(Items.BUCKET));

        } else if (usedStack.is(Items.GOLDEN_APPLE) || usedStack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            FoodProperties food = usedStack.get(DataComponents.FOOD);
            if (food != null) {
                for (FoodProperties.PossibleEffect possibleEffect : food.effects()) {
                    // Each food effect is rolled against its own probability.
                    if (crew.getRandom().nextFloat() < possibleEffect.probability()) crew.addEffect(new MobEffectInstance(possibleEffect.effect()));
                }
            }
            crew.playSound(SoundEvents.PLAYER_BURP, 0.5F, crew.getRandom().nextFloat() * 0.1F + 0.9F);

        } else if (usedStack.getItem() instanceof PotionItem) {
            // A potion with no contents applies nothing but still returns a bottle.
            PotionContents contents = usedStack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
            contents.forEachEffect(effectInstance -> {
                var effectHolder = effectInstance.getEffect();
                // Instant effects such as healing apply immediately with the crew member as
                // source, attacker and target; lasting effects are added as copies.
                if (effectHolder.value().isInstantenous()) effectHolder.value().applyInstantenousEffect(crew, crew, crew, effectInstance.getAmplifier(), 1.0D);
                else crew.addEffect(new MobEffectInstance(effectInstance));
            });
            crew.playSound(SoundEvents.GENERIC_DRINK, 1.0F, 1.0F);
            returnContainerItem(crew, inv, slotIndex, new ItemStack(Items.GLASS_BOTTLE));
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean hasPotionEffect(ItemStack stack, Holder<MobEffect> targetEffect) {
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        for (MobEffectInstance effect : contents.getAllEffects()) {
            if (effect.is(targetEffect)) return true;
        }
        return false;
    }

    /**
     * The container item goes back into the original slot if that slot is in range and now empty.
     * Otherwise it goes wherever addItem fits it, and any leftover is dropped at the crew member;
     * a slotIndex of -1 goes straight to addItem.
     */
    private static void returnContainerItem(CrewMemberEntity crew, SimpleContainer inv, int slotIndex, ItemStack containerItem) {
        if (slotIndex >= 0 && slotIndex < inv.getContainerSize() && inv.getItem(slotIndex).isEmpty()) inv.setItem(slotIndex, containerItem);
        else {
            ItemStack remainder = inv.addItem(containerItem);
            if (!remainder.isEmpty()) crew.spawnAtLocation(remainder);
        }
    }
}
