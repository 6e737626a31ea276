// Stand-in for CBC's AutocannonAmmoItem: an autocannon round item, which makes the projectile it fires.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public interface AutocannonAmmoItem {
    @Nullable
    AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level);

    AutocannonAmmoType getType(ItemStack stack);
}
