// Stand-in for Minecraft's ThrownPotion: a thrown splash potion that flies, and on hitting a block or entity applies its effects to living entities within 4 blocks.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ThrownPotion extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    @Nullable private Entity owner;
    @Nullable private UUID ownerUUID;
    private boolean leftOwner;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        this(EntityType.POTION, level);
        setOwner(shooter);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { this.item = stack; }
    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    /** Flies by its motion with gravity 0.05; the first living entity (the owner only once left) or solid block in the way ends the flight. */
    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        if (!leftOwner) leftOwner = owner == null || !owner.getBoundingBox().intersects(getBoundingBox());
        Vec3 m = getDeltaMovement();
        AABB b = getBoundingBox();
        AABB swept = new AABB(Math.min(b.minX, b.minX + m.x), Math.min(b.minY, b.minY + m.y), Math.min(b.minZ, b.minZ + m.z),
                Math.max(b.maxX, b.maxX + m.x), Math.max(b.maxY, b.maxY + m.y), Math.max(b.maxZ, b.maxZ + m.z));
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, swept)) {
            if (e.isAlive() && (e != owner || leftOwner)) {
                onHit(e);
                return;
            }
        }
        Vec3 next = position().add(m);
        // Only the block cell holding the next position is tested here, so a block crossed between
        // the two positions is not hit; Minecraft traces the whole step.
        BlockPos cell = new BlockPos((int) Math.floor(next.x), (int) Math.floor(next.y), (int) Math.floor(next.z));
        BlockState state = level().getBlockState(cell);
        if (!state.isAir() && !state.getCollisionShape(level(), cell).isEmpty()) {
            onHit(null);
            return;
        }
        setPos(next);
        setDeltaMovement(m.scale(isInWater() ? 0.8 : 0.99).add(0.0, -0.05, 0.0));
    }

    protected void onHit(@Nullable Entity directHit) {
        // Only effects are applied here, whereas Minecraft also douses fire and hurts
        // water-sensitive mobs for water bottles, leaves a cloud for lingering potions and plays
        // the splash particles and sound.
        if (!level().isClientSide) {
            PotionContents contents = item.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
            List<MobEffectInstance> effects = new ArrayList<>();
            for (MobEffectInstance e : contents.getAllEffects()) effects.add(e);
            if (!effects.isEmpty()) applySplash(effects, directHit);
        }
        discard();
    }

    private void applySplash(List<MobEffectInstance> effects, @Nullable Entity directHit) {
        AABB area = getBoundingBox().inflate(4.0, 2.0, 4.0);
        // Every living entity in range is affected here, with no isAffectedByPotions check of the
        // kind Minecraft makes.
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, area)) {
            double distSq = distanceToSqr(target);
            if (distSq >= 16.0) continue;
            double scale = target == directHit ? 1.0 : 1.0 - Math.sqrt(distSq) / 4.0;
            for (MobEffectInstance effect : effects) {
                var holder = effect.getEffect();
                if (holder.value().isInstantenous()) {
                    holder.value().applyInstantenousEffect(this, owner, target, effect.getAmplifier(), scale);
                } else {
                    int duration = effect.isInfiniteDuration() ? effect.getDuration() : (int) (scale * effect.getDuration() + 0.5);
                    if (duration == -1 || duration > 20) {
                        target.addEffect(new MobEffectInstance(holder, duration, effect.getAmplifier(), effect.isAmbient(), effect.isVisible()), owner);
                    }
                }
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess(), new CompoundTag()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
        if (tag.contains("Item", 10)) item = ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY);
    }
}
