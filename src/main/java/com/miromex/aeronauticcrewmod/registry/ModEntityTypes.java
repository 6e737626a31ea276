/*
 * Registers the crew member entity type under "miromex" with a player-sized 0.6 by 1.8 hitbox.
 * clientTrackingRange(8) counts chunks, so clients receive updates for a crew member only while it
 * is within eight chunks of them.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntityTypes {

    /**
     * ModItems passes CREW_MEMBER itself, not its value, to the spawn egg, so the egg item can be
     * built before this type is fetched.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "miromex");

    /**
     * The crew member entity.
     *
     * Size matches a player (0.6 wide, 1.8 tall).
     *
     * Registered under MobCategory.MISC.
     */
    public static final Supplier<EntityType<CrewMemberEntity>> CREW_MEMBER =
            ENTITY_TYPES.register("crew_member", () ->
                    EntityType.Builder.<CrewMemberEntity>of(
                                    CrewMemberEntity::new, MobCategory.MISC)
                            .sized(0.6f, 1.8f)
                            .clientTrackingRange(8)
                            .build("crew_member")
            );
}
