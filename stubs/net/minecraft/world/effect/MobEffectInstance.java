// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier on an entity, ticked down each tick.
package net.minecraft.world.effect;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public boolean is(Holder<MobEffect> other) { return effect.value() == other.value(); }
    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    private boolean hasRemainingDuration() { return isInfiniteDuration() || duration > 0; }

    /** Takes a stronger or longer instance of the same effect; true when something changed. */
    public boolean update(MobEffectInstance other) {
        if (!is(other.effect)) return false;
        boolean changed = false;
        // No hidden effect here: a weaker but longer instance is dropped, and a stronger shorter
        // one overwrites this with nothing kept; Minecraft stores the other as a hidden effect
        // that takes over when the current one runs out.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other) && other.amplifier == amplifier) {
            duration = other.duration;
            changed = true;
        }
        // Any flag difference is copied here; Minecraft copies ambient only when the new instance
        // is not ambient and this one is, or when amplifier or duration changed.
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /** One tick on the entity: the effect's tick when due, then the duration goes down; false once it ran out. */
    public boolean tick(LivingEntity entity, Runnable onExpiration) {
        // Here a false from applyEffectTick only zeroes the duration, and onExpiration runs
        // whenever none is left; Minecraft asks the entity to remove the effect and runs
        // onExpiration when a hidden effect takes over.
        if (hasRemainingDuration()) {
            int t = isInfiniteDuration() ? entity.tickCount : duration;
            if (effect.value().shouldApplyEffectTickThisTick(t, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
                duration = 0;
            }
            if (duration > 0) duration--;
        }
        if (!hasRemainingDuration()) onExpiration.run();
        return hasRemainingDuration();
    }

    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }

    public Tag save() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        tag.putString("id", String.valueOf(id));
        tag.putByte("amplifier", (byte) amplifier);
        tag.putInt("duration", duration);
        tag.putBoolean("ambient", ambient);
        tag.putBoolean("show_particles", visible);
        tag.putBoolean("show_icon", showIcon);
        return tag;
    }

    public static MobEffectInstance load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.parse(tag.getString("id"));
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(id);
        if (effect == null) return null;
        Holder<MobEffect> holder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
        return new MobEffectInstance(holder, tag.getInt("duration"), tag.getByte("amplifier") & 255, tag.getBoolean("ambient"),
                !tag.contains("show_particles", Tag.TAG_BYTE) || tag.getBoolean("show_particles"),
                !tag.contains("show_icon", Tag.TAG_BYTE) || tag.getBoolean("show_icon"));
    }


    @Override public int compareTo(MobEffectInstance other) {
        return Integer.compare(other.amplifier, amplifier) != 0 ? Integer.compare(other.amplifier, amplifier) : Integer.compare(duration, other.duration);
    }

    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && duration == m.duration && amplifier == m.amplifier && ambient == m.ambient
                && visible == m.visible && showIcon == m.showIcon && is(m.effect);
    }

    @Override public int hashCode() { return 31 * (31 * effect.value().hashCode() + duration) + amplifier; }

    @Override public String toString() {
        return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
    }
}
