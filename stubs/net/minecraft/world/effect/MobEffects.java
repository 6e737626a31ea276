// Stand-in for Minecraft's MobEffects: the vanilla effects as registry holders, with working healing, harming, regeneration, poison, wither and absorption.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class MobEffects {
    /**
     * Effects made as plain MobEffect carry no attribute modifiers here; Minecraft's speed,
     * weakness and luck change entity attributes.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751));
    public static final Holder<MobEffect> HEAL = register("instant_health", new HealOrHarm(MobEffectCategory.BENEFICIAL, 16262179, false));
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16646020));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 13458603, 50, Periodic.HEAL));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376));
    public static final Holder<MobEffect> POISON = register("poison", new Periodic(MobEffectCategory.HARMFUL, 8889187, 25, Periodic.POISON));
    public static final Holder<MobEffect> WITHER = register("wither", new Periodic(MobEffectCategory.HARMFUL, 7561558, 40, Periodic.WITHER));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new Absorption(MobEffectCategory.BENEFICIAL, 2445989));
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 13565951));
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 5882118));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 15978425));

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect);
    }

    private static class Instant extends MobEffect {
        Instant(MobEffectCategory category, int color) { super(category, color); }
        @Override public boolean isInstantenous() { return true; }
        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return duration >= 1; }
    }

    private static final class HealOrHarm extends Instant {
        private final boolean harm;

        HealOrHarm(MobEffectCategory category, int color, boolean harm) {
            super(category, color);
            this.harm = harm;
        }

        /**
         * Undead get no inversion here; Minecraft heals entities with inverted heal and harm when
         * harmed and hurts them when healed.
         */
        @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (harm) entity.hurt(entity.damageSources().magic(), (float) (6 << amplifier));
            else entity.heal((float) Math.max(4 << amplifier, 0));
            return true;
        }

        @Override public void applyInstantenousEffect(@Nullable Entity source, @Nullable Entity indirectSource, LivingEntity entity, int amplifier, double health) {
            if (harm) {
                int amount = (int) (health * (double) (6 << amplifier) + 0.5);
                entity.hurt(source == null ? entity.damageSources().magic() : entity.damageSources().indirectMagic(source, indirectSource), (float) amount);
            } else {
                entity.heal((float) (int) (health * (double) (4 << amplifier) + 0.5));
            }
        }
    }

    private static final class Periodic extends MobEffect {
        static final int HEAL = 0, POISON = 1, WITHER = 2;
        private final int interval;
        private final int kind;

        Periodic(MobEffectCategory category, int color, int interval, int kind) {
            super(category, color);
            this.interval = interval;
            this.kind = kind;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = interval >> amplifier;
            return i <= 0 || duration % i == 0;
        }

        @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (kind == HEAL) {
                if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
            } else if (kind == POISON) {
                if (entity.getHealth() > 1.0F) entity.hurt(entity.damageSources().magic(), 1.0F);
            } else {
                entity.hurt(entity.damageSources().wither(), 1.0F);
            }
            return true;
        }
    }

    private static final class Absorption extends MobEffect {
        Absorption(MobEffectCategory category, int color) { super(category, color); }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }
        @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) { return entity.getAbsorptionAmount() > 0.0F || entity.level().isClientSide; }
        /**
         * Adds no max-absorption attribute modifier here; Minecraft's absorption raises that
         * attribute by 4 per level.
         */
        @Override public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), (float) (4 * (1 + amplifier))));
        }
    }
}
