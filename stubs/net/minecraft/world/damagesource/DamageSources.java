// Stand-in for Minecraft's DamageSources: the factory of the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", false, null, null);
    private final DamageSource magic = new DamageSource("magic", false, null, null);
    private final DamageSource wither = new DamageSource("wither", false, null, null);
    private final DamageSource fall = new DamageSource("fall", false, null, null);
    private final DamageSource genericKill = new DamageSource("genericKill", true, null, null);

    public DamageSources() {}

    /**
     * A source built here never bypasses invulnerability, whatever its id; Minecraft reads that
     * from damage type tags.
     */
    public DamageSource source(String msgId, @Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(msgId, false, direct, causing); }

    public DamageSource generic() { return generic; }
    public DamageSource magic() { return magic; }
    public DamageSource wither() { return wither; }
    public DamageSource fall() { return fall; }
    public DamageSource genericKill() { return genericKill; }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source("indirectMagic", direct, causing); }
    public DamageSource playerAttack(Player player) { return source("player", player, player); }
}
