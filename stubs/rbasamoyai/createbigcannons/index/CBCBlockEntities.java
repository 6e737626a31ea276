// Stand-in for CBC's CBCBlockEntities: block entity types of the mounts and cannon parts, registered when this class loads.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech.QuickfiringBreechBlockEntity;

public final class CBCBlockEntities {
    public static final BlockEntityType<CannonMountBlockEntity> CANNON_MOUNT = register("cannon_mount",
            BlockEntityType.Builder.of(CannonMountBlockEntity::new, CBCBlocks.CANNON_MOUNT).build(null));
    public static final BlockEntityType<FixedCannonMountBlockEntity> FIXED_CANNON_MOUNT = register("fixed_cannon_mount",
            BlockEntityType.Builder.of(FixedCannonMountBlockEntity::new, CBCBlocks.FIXED_CANNON_MOUNT).build(null));
    /**
     * Valid only on the cast iron barrel in this stub, while CBC's cannon type covers barrels of
     * every material.
     */
    public static final BlockEntityType<BigCannonBlockEntity> CANNON = register("cannon",
            BlockEntityType.Builder.of(BigCannonBlockEntity::new, CBCBlocks.CAST_IRON_CANNON_BARREL).build(null));
    public static final BlockEntityType<QuickfiringBreechBlockEntity> QUICKFIRING_BREECH = register("quickfiring_breech",
            BlockEntityType.Builder.of(QuickfiringBreechBlockEntity::new, CBCBlocks.CAST_IRON_QUICKFIRING_BREECH).build(null));
    public static final BlockEntityType<AutocannonBreechBlockEntity> AUTOCANNON_BREECH = register("autocannon_breech",
            BlockEntityType.Builder.of(AutocannonBreechBlockEntity::new, CBCBlocks.STEEL_AUTOCANNON_BREECH).build(null));

    private CBCBlockEntities() {}

    private static <T extends BlockEntityType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("createbigcannons", name), type);
    }
}
