// Stand-in for CBC's APAutocannonProjectile: the armour-piercing autocannon projectile.
package rbasamoyai.createbigcannons.munitions.autocannon.ap_round;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;

public class APAutocannonProjectile extends AbstractAutocannonProjectile {
    public APAutocannonProjectile(EntityType<? extends APAutocannonProjectile> type, Level level) {
        super(type, level);
    }
}
