// Stand-in for CBC's AutocannonRoundItem: an autocannon (or machine gun) round that fires an AP projectile.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;

public class AutocannonRoundItem extends Item implements AutocannonAmmoItem {
    private final AutocannonAmmoType type;

    public AutocannonRoundItem(Properties properties, AutocannonAmmoType type) {
        super(properties);
        this.type = type;
    }

    @Override
    public AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level) {
        // Always an AP projectile, whatever the stack or type, while CBC gives each kind of round
        // its own projectile.
        return CBCEntityTypes.AP_AUTOCANNON.create(level);
    }

    @Override
    public AutocannonAmmoType getType(ItemStack stack) {
        return type;
    }
}
