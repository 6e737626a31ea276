// Tests of crew self-care from its inventory, the crew menu and screen, crew save/load and death drops.
package com.miromex.aeronauticcrewmod.crew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.client.gui.CrewScreen;
import com.miromex.aeronauticcrewmod.menu.CrewMenu;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class CrewCareTest extends ModTest {
    /**
     * This box is wide enough to hold every crew member, dropped item and thrown potion in these
     * tests, which all take place near the origin.
     */
    private static final AABB ALL = new AABB(-30, 0, -30, 30, 100, 30);

    /** Uses the spawn egg on the top face of the block at x,y,z and returns the crew member that appears above it. */
    private CrewMemberEntity spawn(int x, int y, int z) {
        // With one egg there is exactly one crew member in the one-block box above the clicked
        // block, so the first entry is the new one.
        hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 1);
        host.rightClickBlock(new BlockPos(x, y, z), Direction.UP);
        return level.getEntitiesOfClass(CrewMemberEntity.class, new AABB(new BlockPos(x, y + 1, z))).get(0);
    }

    private static ItemStack potion(Item item, Holder<Potion> potion) {
        // The bottle item decides between a drinkable and a splash potion, and the holder gives
        // the contents.
        return PotionContents.createItemStack(item, potion);
    }

    private List<String> drops() {
        // Each item entity becomes a "count path" string and the list is sorted. Assertions can
        // then compare drops without regard to the order in which they spawned.
        return level.getEntitiesOfClass(ItemEntity.class, ALL).stream()
                .map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).sorted().toList();
    }

    @Test
    void crewEquipsTotemAndDrinksMilkAgainstHarmfulEffect() {
        CrewMemberEntity crew = spawn(2, 63, 0);
        SimpleContainer inv = crew.getInventory();
        // Healing sits in slot 0, the totem in slot 2 and milk in slot 4. Poison, a harmless speed
        // effect and 6 health make several care actions compete on the same tick.
        inv.setItem(0, potion(Items.POTION, Potions.HEALING));
        inv.setItem(2, new ItemStack(Items.TOTEM_OF_UNDYING));
        inv.setItem(4, new ItemStack(Items.MILK_BUCKET));
        crew.addEffect(new MobEffectInstance(MobEffects.POISON, 900));
        crew.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 900));
        crew.setHealth(6.0F);
        // One tick is enough to move the totem to the main hand and to choose milk over the
        // healing potion.
        host.tick(1);
        assertTrue(crew.getMainHandItem().is(Items.TOTEM_OF_UNDYING));
        assertTrue(inv.getItem(2).isEmpty());
        assertTrue(crew.getOffhandItem().is(Items.MILK_BUCKET), "milk comes before healing");
        // Thirty-two more ticks cover the drink. Milk clears every effect, including the harmless
        // speed effect.
        host.tick(32);
        assertTrue(crew.getActiveEffects().isEmpty());
        assertTrue(inv.getItem(4).is(Items.BUCKET), "the bucket goes back to the milk's slot");
        assertTrue(crew.getOffhandItem().isEmpty());
        // Health is still below half, but the healing potion stays in slot 0 because less than the
        // 40-tick care cooldown has passed since the drink ended.
        assertTrue(inv.getItem(0).is(Items.POTION));
    }

    @Test
    void bucketGoesToAnotherSlotOrIsDroppedWhenItsSlotWasFilled() {
        CrewMemberEntity crew = spawn(2, 63, 0);
        SimpleContainer inv = crew.getInventory();
        inv.setItem(0, new ItemStack(Items.MILK_BUCKET));
        // Slots 2 to 8 are filled with full stacks. Once the milk leaves slot 0 and an emerald
        // takes its place, slot 1 is the only free slot left.
        for (int i = 2; i < 9; i++) inv.setItem(i, new ItemStack(Items.REDSTONE, 64));
        crew.addEffect(new MobEffectInstance(MobEffects.POISON, 900));
        // After one tick the milk is in the offhand. Putting an emerald into slot 0 then takes
        // away the milk's own slot before the drink ends.
        host.tick(1);
        inv.setItem(0, new ItemStack(Items.EMERALD));
        host.tick(32);
        assertTrue(inv.getItem(1).is(Items.BUCKET), "first free slot");
        // In the second round the milk goes to slot 1 under a new harmful effect. Forty ticks let
        // the cooldown from the first drink pass so the drink can start.
        crew.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 900));
        inv.setItem(1, new ItemStack(Items.MILK_BUCKET));
        host.tick(40);
        // Filling slot 1 leaves all nine slots occupied, so the returned bucket has nowhere to go
        // in the inventory.
        inv.setItem(1, new ItemStack(Items.EMERALD));
        host.tick(32);
        assertEquals(List.of("1 bucket"), drops(), "no room: dropped");
    }

    @Test
    void healsBelowHalfInSlotOrderAfterCooldownSkippingRegenerationWhileRegenerating() {
        CrewMemberEntity crew = spawn(2, 63, 0);
        SimpleContainer inv = crew.getInventory();
        // The spyglass checks that the item displaced from the offhand is put back after eating or
        // drinking.
        crew.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SPYGLASS));
        inv.setItem(1, new ItemStack(Items.GOLDEN_APPLE));
        // Regeneration sits in slot 3 and healing in slot 5, both after the apple in slot 1, which
        // tests both slot order and the skip rule.
        inv.setItem(3, potion(Items.POTION, Potions.REGENERATION));
        inv.setItem(5, potion(Items.POTION, Potions.HEALING));
        crew.setHealth(10.0F);
        host.tick(3);
        assertFalse(crew.isUsingItem(), "half health is not below half");
        // Dropping to 4 health starts care on the next tick. Slots are scanned from 0 upward, so
        // the apple in slot 1 is found first.
        crew.setHealth(4.0F);
        host.tick(1);
        assertTrue(crew.getOffhandItem().is(Items.GOLDEN_APPLE), "the first healing slot wins");
        host.tick(32);
        // The golden apple gives both regeneration and absorption, so the crew is now regenerating
        // when the next choice is made.
        assertTrue(crew.hasEffect(MobEffects.REGENERATION) && crew.hasEffect(MobEffects.ABSORPTION));
        assertTrue(inv.getItem(1).isEmpty(), "an apple leaves no container");
        assertTrue(crew.getOffhandItem().is(Items.SPYGLASS), "the offhand item is given back");
        // The next use starts exactly 40 ticks after the apple is finished: not at tick 39, but at
        // tick 40.
        host.tick(39);
        assertFalse(crew.isUsingItem(), "40-tick cooldown");
        host.tick(1);
        assertTrue(crew.isUsingItem());
        assertTrue(inv.getItem(5).isEmpty(), "healing chosen, regeneration skipped while regenerating");
        float health = crew.getHealth();
        // Instant healing adds at least 4 health. Regeneration still running may add more over
        // these ticks, so the check uses >= rather than an exact value.
        host.tick(32);
        assertTrue(inv.getItem(5).is(Items.GLASS_BOTTLE));
        assertTrue(inv.getItem(3).is(Items.POTION));
        assertTrue(crew.getHealth() >= health + 4.0F);
    }

    @Test
    void fallingCrewThrowsSplashSlowFallingOnItselfOnceFallenThreeBlocks() {
        // A stone block at y 70 gives the egg a surface high above the floor. Removing it
        // afterwards leaves the crew at y 71, seven blocks above the floor top at 64.
        fill(new BlockPos(5, 70, 5), new BlockPos(5, 70, 5), Blocks.STONE);
        CrewMemberEntity crew = spawn(5, 70, 5);
        SimpleContainer inv = crew.getInventory();
        // The poison splash potion in slot 0 comes first in slot order. Its staying in place shows
        // that only slow falling is chosen while falling.
        inv.setItem(0, potion(Items.SPLASH_POTION, Potions.POISON));
        inv.setItem(1, potion(Items.SPLASH_POTION, Potions.SLOW_FALLING));
        inv.setItem(2, potion(Items.SPLASH_POTION, Potions.SLOW_FALLING));
        fill(new BlockPos(5, 70, 5), new BlockPos(5, 70, 5), Blocks.AIR);
        float before = 0;
        // The loop runs for up to 40 ticks and stops as soon as slot 1 empties. before holds the
        // fall distance at the start of the last tick, which lets the assertion place the throw on
        // the tick the distance crossed 3.
        for (int i = 0; i < 40 && !inv.getItem(1).isEmpty(); i++) {
            before = crew.fallDistance;
            host.tick(1);
        }
        assertTrue(inv.getItem(1).isEmpty(), "thrown, no bottle kept");
        assertTrue(before <= 3.0F && crew.fallDistance > 3.0F, "thrown on the tick it passed 3 blocks: " + before + " " + crew.fallDistance);
        List<ThrownPotion> thrown = level.getEntitiesOfClass(ThrownPotion.class, ALL);
        // Only one potion entity exists, so the second slow falling stack in slot 2 was not thrown
        // along with the first.
        assertEquals(1, thrown.size());
        assertTrue(thrown.get(0).getItem().get(DataComponents.POTION_CONTENTS).is(Potions.SLOW_FALLING));
        assertTrue(inv.getItem(0).is(Items.SPLASH_POTION), "other splash potions are kept");
        // Thirty ticks give the thrown potion time to land and apply its effect to the crew.
        host.tick(30);
        assertTrue(crew.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(inv.getItem(2).is(Items.SPLASH_POTION), "cooldown after a throw");
    }

    @Test
    void sneakClickOpensCrewMenuForOwnerOrCreativeOnly() {
        CrewMemberEntity crew = spawn(2, 63, 0);
        // Slot 8 is the crew's last inventory slot. Crew slots come first in the menu, so menu
        // slot 8 maps to it and menu slot 9 starts the player's inventory.
        crew.getInventory().setItem(8, new ItemStack(Items.GOLDEN_APPLE, 3));
        host.rightClickEntity(crew);
        assertFalse(player.hasContainerOpen(), "needs sneaking");
        player.setShiftKeyDown(true);
        host.rightClickEntity(crew);
        CrewMenu menu = assertInstanceOf(CrewMenu.class, player.containerMenu);
        // The 45 slots are 9 crew slots plus the player's 27 main and 9 hotbar slots.
        assertEquals(45, menu.slots.size());
        assertTrue(menu.getSlot(8).getItem().is(Items.GOLDEN_APPLE));
        assertSame(player.getInventory(), menu.getSlot(9).container);
        CrewScreen screen = assertInstanceOf(CrewScreen.class, Minecraft.getInstance().screen);
        // The screen's menu slot points at the crew's own inventory container, as assertSame
        // shows.
        assertSame(crew.getInventory(), screen.getMenu().getSlot(8).container);
        // This renders the open screen and then checks the title text and that the apple stack in
        // slot 8 is drawn.
        GuiGraphics g = Minecraft.getInstance().renderScreen(0, 0);
        assertTrue(g.shows("Crew Member"));
        assertTrue(g.draws(GuiGraphics.Kind.ITEM).stream().anyMatch(d -> d.stack().is(Items.GOLDEN_APPLE)));
        player.closeContainer();

        // The second player joins next to the crew, and the clicks that follow are made as this
        // player.
        ServerPlayer alex = host.join("Alex", 1.5, 64, 0.5);
        alex.setShiftKeyDown(true);
        host.rightClickEntity(crew);
        assertEquals("This is not your recruit.", alex.lastMessage());
        assertFalse(alex.hasContainerOpen());
        assertNull(Minecraft.getInstance().screen);
        // Creative mode lets a player who is not the owner open the menu.
        alex.setCreative(true);
        host.rightClickEntity(crew);
        assertInstanceOf(CrewMenu.class, alex.containerMenu);
        assertInstanceOf(CrewScreen.class, Minecraft.getInstance().screen);
    }


    @Test
    void crewSavesAndLoadsItsStateAndDropsEverythingOnceOnDeath() {
        CrewMemberEntity crew = spawn(2, 63, 0);
        // Skills are random for each spawn, so they are read here and compared again after the
        // reload.
        int shooting = crew.getSkills().getShooting(), construction = crew.getSkills().getConstruction();
        crew.setCommandState(CrewCommandState.SIT);
        crew.setTargetSeat(new BlockPos(7, 64, -3));
        SimpleContainer inv = crew.getInventory();
        inv.setItem(0, new ItemStack(Items.GOLDEN_APPLE));
        inv.setItem(8, new ItemStack(Items.REDSTONE, 7));
        crew.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SPYGLASS));
        crew.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.SADDLE));
        crew.setHealth(4.0F);
        // One tick at 4 health makes the crew start eating the apple from slot 0. This moves the
        // apple to the offhand and puts the spyglass aside, so the save captures a use in
        // progress.
        host.tick(1);
        assertTrue(crew.getOffhandItem().is(Items.GOLDEN_APPLE), "eating, the spyglass is put aside");

        CompoundTag tag = new CompoundTag();
        // The tag carries the type id that EntityType.create reads back on the next line.
        assertTrue(crew.save(tag));
        // The original is discarded first, so only the loaded copy remains in the level to die and
        // drop items.
        crew.discard();
        CrewMemberEntity loaded = (CrewMemberEntity) EntityType.create(tag, level).orElseThrow();
        level.addFreshEntity(loaded);
        assertEquals(List.of(shooting, construction), List.of(loaded.getSkills().getShooting(), loaded.getSkills().getConstruction()));
        assertEquals(player.getUUID(), loaded.getOwnerUUID());
        assertEquals("Steve", loaded.getOwnerName());
        assertEquals(CrewCommandState.SIT, loaded.getCommandState());
        assertEquals(new BlockPos(7, 64, -3), loaded.getTargetSeat());
        // Slot 0 stays empty after loading because the apple was in the hand at save time.
        assertTrue(loaded.getInventory().getItem(0).isEmpty());
        assertEquals(7, loaded.getInventory().getItem(8).getCount());

        // One hundred damage is more than the crew can have here, so this hit kills it.
        loaded.hurt(loaded.damageSources().playerAttack(player), 100.0F);
        // Each stack appears exactly once: the apple from the hand, the saddle from the head, the
        // spyglass that was put aside, and the redstone from slot 8.
        assertEquals(List.of("1 golden_apple", "1 saddle", "1 spyglass", "7 redstone"), drops());
        assertTrue(loaded.getInventory().isEmpty());

        // An unknown command state name in the tag falls back to WANDER when loading.
        tag.putString("CommandState", "RIDING");
        assertEquals(CrewCommandState.WANDER, ((CrewMemberEntity) EntityType.create(tag, level).orElseThrow()).getCommandState());
    }
}
