// Stand-in for Minecraft's PotionContents: the potion component (base potion, custom colour, extra effects).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Combines the base potion's effects with the custom effects. forEachEffect hands out fresh
 * copies, so callers can change them freely. The NBT form keeps only the potion id and colour. On
 * load, an id that is missing or unknown leaves the potion empty.
 */
public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    public boolean is(Holder<Potion> other) { return potion.isPresent() && potion.get().value() == other.value(); }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    public void forEachEffect(Consumer<MobEffectInstance> action) {
        for (MobEffectInstance e : getAllEffects()) action.accept(new MobEffectInstance(e));
    }


    /** Stand-in NBT form: the potion id and colour (custom effects are not kept). */
    public CompoundTag standinSave() {
        CompoundTag tag = new CompoundTag();
        potion.ifPresent(p -> {
            ResourceLocation key = BuiltInRegistries.POTION.getKey(p.value());
            if (key != null) tag.putString("potion", key.toString());
        });
        customColor.ifPresent(c -> tag.putInt("custom_color", c));
        return tag;
    }

    public static PotionContents standinLoad(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("potion"));
        Optional<Holder<Potion>> p = id == null ? Optional.empty() : BuiltInRegistries.POTION.getHolder(id).map(h -> (Holder<Potion>) h);
        Optional<Integer> color = tag.contains("custom_color") ? Optional.of(tag.getInt("custom_color")) : Optional.empty();
        return new PotionContents(p, color, List.of());
    }
}
