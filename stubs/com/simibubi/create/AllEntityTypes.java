// Stand-in for Create's AllEntityTypes: the seat entity type, registered as create:seat when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class AllEntityTypes {
    public static final EntityType<SeatEntity> SEAT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("create", "seat"),
            EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).sized(0.25f, 0.35f).build("seat"));

    private AllEntityTypes() {}
}
