// Stand-in for CBC's CBCItems: munition items and the ammo container, registered when this class loads.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerItem;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlockItem;

public final class CBCItems {
    public static final BlockItem SOLID_SHOT = register("solid_shot", new BlockItem(CBCBlocks.SOLID_SHOT, new Item.Properties()));
    public static final BigCartridgeBlockItem BIG_CARTRIDGE = register("big_cartridge", new BigCartridgeBlockItem(CBCBlocks.BIG_CARTRIDGE, new Item.Properties()));
    public static final AutocannonRoundItem AP_AUTOCANNON_ROUND = register("ap_autocannon_round", new AutocannonRoundItem(new Item.Properties(), AutocannonAmmoType.AUTOCANNON));
    public static final AutocannonAmmoContainerItem AUTOCANNON_AMMO_CONTAINER = register("autocannon_ammo_container", new AutocannonAmmoContainerItem(new Item.Properties().stacksTo(1)));
    public static final Item EMPTY_AUTOCANNON_CARTRIDGE = register("empty_autocannon_cartridge", new Item(new Item.Properties()));

    private CBCItems() {}

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("createbigcannons", name), item);
    }
}
