// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered by id.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent GENERIC_DRINK = register("entity.generic.drink");
    public static final SoundEvent PLAYER_BURP = register("entity.player.burp");
    public static final SoundEvent SPLASH_POTION_THROW = register("entity.splash_potion.throw");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
