// Stand-in for Minecraft's FoodProperties: nutrition, saturation, eating time and chance effects of a food.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {

    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSupplier.get()); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        /**
         * Eating time is fixed at 1.6 seconds here, with no fast() setting as Minecraft's builder
         * has, and build always leaves usingConvertsTo empty.
         */
        private final float eatSeconds = 1.6F;
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }

        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }

        public Builder alwaysEdible() { this.canAlwaysEat = true; return this; }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) { effects.add(new PossibleEffect(effect, probability)); return this; }

        public Builder effect(MobEffectInstance effect, float probability) { return effect(() -> effect, probability); }

        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, Optional.empty(), List.copyOf(effects));
        }
    }
}
