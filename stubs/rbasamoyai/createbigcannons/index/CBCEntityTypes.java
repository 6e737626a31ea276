// Stand-in for CBC's CBCEntityTypes: the mounted cannon contraption entity and the AP autocannon projectile, registered when this class loads.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;

public final class CBCEntityTypes {
    public static final EntityType<PitchOrientedContraptionEntity> PITCH_ORIENTED_CONTRAPTION = register("pitch_contraption",
            EntityType.Builder.<PitchOrientedContraptionEntity>of(PitchOrientedContraptionEntity::new, MobCategory.MISC).sized(1f, 1f).build("pitch_contraption"));
    public static final EntityType<APAutocannonProjectile> AP_AUTOCANNON = register("ap_autocannon",
            EntityType.Builder.<APAutocannonProjectile>of(APAutocannonProjectile::new, MobCategory.MISC).sized(0.2f, 0.2f).build("ap_autocannon"));

    private CBCEntityTypes() {}

    private static <T extends EntityType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("createbigcannons", name), type);
    }
}
