// Stand-in for CBC's AbstractAutocannonProjectile: the entity an autocannon round fires.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * With no tick override, this stub never flies or deals damage, unlike CBC's projectiles.
 */
public abstract class AbstractAutocannonProjectile extends Entity {
    protected AbstractAutocannonProjectile(EntityType<? extends AbstractAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}
}
