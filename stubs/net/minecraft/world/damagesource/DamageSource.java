// Stand-in for Minecraft's DamageSource: what hurt an entity (a type id, the entity behind it and the direct one).
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final String msgId;
    private final boolean bypassesInvulnerability;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(String msgId, boolean bypassesInvulnerability, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.bypassesInvulnerability = bypassesInvulnerability;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** Stand-in for is(DamageTypeTags.BYPASSES_INVULNERABILITY). */
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
    @Nullable public Entity getEntity() { return causingEntity; }


    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
