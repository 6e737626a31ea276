// Stand-in for CBC's CBCBlocks: the mounts, cannon parts and munition blocks runs build cannons from, registered when this class loads.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AutocannonBreechBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonTubeBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech.QuickfiringBreechBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot.SolidShotBlock;

public final class CBCBlocks {
    public static final CannonMountBlock CANNON_MOUNT = register("cannon_mount", new CannonMountBlock(props()));
    public static final FixedCannonMountBlock FIXED_CANNON_MOUNT = register("fixed_cannon_mount", new FixedCannonMountBlock(props()));
    public static final QuickfiringBreechBlock CAST_IRON_QUICKFIRING_BREECH = register("cast_iron_quickfiring_breech", new QuickfiringBreechBlock(props()));
    public static final BigCannonTubeBlock CAST_IRON_CANNON_BARREL = register("cast_iron_cannon_barrel", new BigCannonTubeBlock(props()));
    public static final AutocannonBreechBlock STEEL_AUTOCANNON_BREECH = register("steel_autocannon_breech", new AutocannonBreechBlock(props()));
    /**
     * A plain block with no block entity, unlike CBC's autocannon barrel, which has its own block
     * class.
     */
    public static final Block STEEL_AUTOCANNON_BARREL = register("steel_autocannon_barrel", new Block(props()));
    public static final SolidShotBlock SOLID_SHOT = register("solid_shot", new SolidShotBlock(props()));
    public static final BigCartridgeBlock BIG_CARTRIDGE = register("big_cartridge", new BigCartridgeBlock(props()));

    private CBCBlocks() {}

    /**
     * Default properties give zero hardness, so these blocks break instantly, unlike CBC's cannon
     * parts.
     */
    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of();
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("createbigcannons", name), block);
    }
}
