// Stand-in for Minecraft's Potion: a named set of effect instances.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

import org.jetbrains.annotations.Nullable;

/**
 * Holds an optional fixed name and a list of effects. getName prefers that name and otherwise uses
 * the registry path.
 */
public class Potion {
    @Nullable private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this(null, effects); }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public static String getName(Optional<Holder<Potion>> potion, String descriptionId) {
        String suffix = potion.map(h -> h.value().name != null ? h.value().name
                : h.unwrapKey().map(k -> k.location().getPath()).orElse("empty")).orElse("empty");
        return descriptionId + suffix;
    }

    public List<MobEffectInstance> getEffects() { return effects; }

}
