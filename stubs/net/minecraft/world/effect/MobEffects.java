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
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528));
    public static final Holder<MobEffect> DIG_SPEED = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531));
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583));
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624));
    public static final Holder<MobEffect> HEAL = register("instant_health", new HealOrHarm(MobEffectCategory.BENEFICIAL, 16262179, false));
    public static final Holder<MobEffect> HARM = register("instant_damage", new HealOrHarm(MobEffectCategory.HARMFUL, 11101546, true));
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16646020));
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 13458603, 50, Periodic.HEAL));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 10017472));
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 16185078));
    public static final Holder<MobEffect> BLINDNESS = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587));
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 12779366));
    public static final Holder<MobEffect> HUNGER = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 5797459));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376));
    public static final Holder<MobEffect> POISON = register("poison", new Periodic(MobEffectCategory.HARMFUL, 8889187, 25, Periodic.POISON));
    public static final Holder<MobEffect> WITHER = register("wither", new Periodic(MobEffectCategory.HARMFUL, 7561558, 40, Periodic.WITHER));
    public static final Holder<MobEffect> HEALTH_BOOST = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new Absorption(MobEffectCategory.BENEFICIAL, 2445989));
    public static final Holder<MobEffect> SATURATION = register("saturation", new Instant(MobEffectCategory.BENEFICIAL, 16262179));
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385));
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 13565951));
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 5882118));
    public static final Holder<MobEffect> UNLUCK = register("unluck", new MobEffect(MobEffectCategory.HARMFUL, 12624973));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 15978425));
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 1950417));
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 8954814));
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 745784));
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 4521796));
    public static final Holder<MobEffect> DARKNESS = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 2696993));
    public static final Holder<MobEffect> TRIAL_OMEN = register("trial_omen", new MobEffect(MobEffectCategory.NEUTRAL, 1484454));
    public static final Holder<MobEffect> RAID_OMEN = register("raid_omen", new MobEffect(MobEffectCategory.NEUTRAL, 14565464));
    public static final Holder<MobEffect> WIND_CHARGED = register("wind_charged", new MobEffect(MobEffectCategory.HARMFUL, 12438015));
    public static final Holder<MobEffect> WEAVING = register("weaving", new MobEffect(MobEffectCategory.HARMFUL, 7891290));
    public static final Holder<MobEffect> OOZING = register("oozing", new MobEffect(MobEffectCategory.HARMFUL, 10092451));
    public static final Holder<MobEffect> INFESTED = register("infested", new MobEffect(MobEffectCategory.HARMFUL, 9214860));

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
        @Override public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), (float) (4 * (1 + amplifier))));
        }
    }
}
