// Stand-in for Create's LinkedControllerItem: a controller whose buttons each carry two frequency items, kept in the stack's CUSTOM_DATA.
package com.simibubi.create.content.redstone.link.controller;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import net.createmod.catnip.data.Couple;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

public class LinkedControllerItem extends Item {
    private static final String KEY = "Frequencies";

    public LinkedControllerItem(Properties properties) {
        super(properties);
    }

    /** The two frequencies set on this button (EMPTY ones where none is set). */
    public static Couple<Frequency> toFrequency(ItemStack controller, int button) {
        CompoundTag tag = controller.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        ListTag list = tag.getList(KEY, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            if (e.getInt("Button") == button)
                return Couple.create(Frequency.of(stackOf(e.getString("First"))), Frequency.of(stackOf(e.getString("Second"))));
        }
        return Couple.create(Frequency.EMPTY, Frequency.EMPTY);
    }

    // ---- stand-in helper: what a player does in the controller's screen ----
    /** Sets the two frequency items of a button (0..5); empty stacks clear that half. */
    public static void setFrequency(ItemStack controller, int button, ItemStack first, ItemStack second) {
        CompoundTag tag = controller.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        ListTag list = tag.getList(KEY, Tag.TAG_COMPOUND);
        for (int i = list.size() - 1; i >= 0; i--)
            if (list.getCompound(i).getInt("Button") == button) list.remove(i);
        CompoundTag e = new CompoundTag();
        e.putInt("Button", button);
        // Only the item's registry id is stored, so any components on a frequency item are lost
        // and it reads back as a plain stack; Create's controller keeps the whole stacks, two
        // slots per button, in its own data component.
        e.putString("First", idOf(first));
        e.putString("Second", idOf(second));
        list.add(e);
        tag.put(KEY, list);
        controller.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static String idOf(ItemStack stack) {
        return stack == null || stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static ItemStack stackOf(String id) {
        if (id.isEmpty()) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}
