// Stand-in for Minecraft's LivingEntity: health from attributes, effects, equipment, item use, falling physics, death and drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final ItemStack[] armorItems = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    protected int lastHurtByPlayerTime;
    public float yHeadRot, yBodyRot;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected boolean jumping;
    private int noJumpDelay;

    private boolean usingItem;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    private double attributeOr(Holder<Attribute> attribute, double fallback) {
        return attributes.hasAttribute(attribute) ? attributes.getValue(attribute) : fallback;
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public float getAbsorptionAmount() { return absorptionAmount; }
    /**
     * Vanilla also caps absorption at the MAX_ABSORPTION attribute. This stub only keeps it from
     * going below zero.
     */
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public boolean isBaby() { return false; }

    // ---- effects ----
    public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(activeEffects.values()); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    /**
     * This is always true here, whereas vanilla turns away some effects for entity types tagged as
     * immune to them.
     */
    public boolean canBeAffected(MobEffectInstance effect) { return true; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect().value());
        if (old == null) {
            activeEffects.put(effect.getEffect().value(), effect);
            if (!level().isClientSide) effect.onEffectStarted(this);
            return true;
        }
        return old.update(effect);
    }



    public boolean removeAllEffects() {
        if (level().isClientSide || activeEffects.isEmpty()) return false;
        List<MobEffectInstance> removed = new ArrayList<>(activeEffects.values());
        activeEffects.clear();
        for (MobEffectInstance e : removed) onEffectRemoved(e);
        return true;
    }

    protected void onEffectRemoved(MobEffectInstance effect) {
        if (effect.is(MobEffects.ABSORPTION)) setAbsorptionAmount(0.0F);
    }

    protected void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(effect.getEffect().value()) != effect) continue;
            if (!effect.tick(this, () -> {})) {
                activeEffects.remove(effect.getEffect().value());
                onEffectRemoved(effect);
            }
        }
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()];
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()] = stack;
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()] = stack;
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotOf(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }
    private static EquipmentSlot slotOf(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }

    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored and only the flags are set. Vanilla also starts the swing timer and,
     * on the server, sends the animation to watching players.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    // ---- item use ----
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = stack.getUseDuration(this);
        if (duration < 0) return;
        useItem = stack;
        useItemRemaining = duration;
        usedItemHand = hand;
        usingItem = true;
    }

    public boolean isUsingItem() { return usingItem; }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(usedItemHand);
        if (inHand == useItem || (!inHand.isEmpty() && inHand.getItem() == useItem.getItem())) {
            useItem = inHand;
            updateUsingItem(useItem);
        } else {
            stopUsingItem();
        }
    }

    protected void updateUsingItem(ItemStack stack) {
        // Vanilla also runs the item's onUseTick on every tick and skips completion for items used
        // on release. Here every use completes once the count reaches zero.
        if (--useItemRemaining <= 0 && !level().isClientSide) completeUsingItem();
    }

    /** Use ran its full duration: the item's finishUsingItem gives what the hand holds next; a hand that no longer holds the used stack just stops. */
    protected void completeUsingItem() {
        if (level().isClientSide && !isUsingItem()) return;
        InteractionHand hand = getUsedItemHand();
        if (useItem != getItemInHand(hand)) {
            releaseUsingItem();
        } else if (!useItem.isEmpty() && isUsingItem()) {
            ItemStack used = useItem;
            ItemStack result = used.getItem().finishUsingItem(used, level(), this);
            if (result != used) setItemInHand(hand, result);
            stopUsingItem();
        }
    }

    /**
     * Vanilla first calls the item's releaseUsing with the remaining ticks, which is how bows
     * fire. This stub only stops.
     */
    public void releaseUsingItem() { stopUsingItem(); }

    public void stopUsingItem() {
        usingItem = false;
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    // ---- damage and death ----
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || (isInvulnerable() && !source.bypassesInvulnerability());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike vanilla hurt, this stub applies no armour, enchantment protection,
        // invulnerability cooldown, shield blocking or knockback.
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.bypassesInvulnerability()) {
            amount = amount * Math.max(0, 25 - (resistance.getAmplifier() + 1) * 5) / 25.0F;
        }
        float absorbed = Math.min(getAbsorptionAmount(), amount);
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        amount -= absorbed;
        if (amount > 0.0F) setHealth(getHealth() - amount);
        hurtTime = 10;
        if (source.getEntity() instanceof Player) lastHurtByPlayerTime = 100;
        if (isDeadOrDying() && !checkTotemDeathProtection(source)) die(source);
        return true;
    }

    /** A totem of undying in either hand is used up instead of dying. */
    protected boolean checkTotemDeathProtection(DamageSource source) {
        if (source.bypassesInvulnerability()) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1.0F);
                removeAllEffects();
                addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        double safe = attributeOr(Attributes.SAFE_FALL_DISTANCE, 3.0);
        int damage = (int) Math.ceil((fallDistance - safe) * multiplier * attributeOr(Attributes.FALL_DAMAGE_MULTIPLIER, 1.0));
        if (damage <= 0) return false;
        hurt(source, (float) damage);
        return true;
    }

    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        // Vanilla die also credits the killer, sends the death message and broadcasts the death
        // event. This stub only marks the entity dead and drops loot.
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Vanilla also rolls the loot table, drops experience and honours the doMobLoot game rule.
        // Here loot always goes to the two hooks.
        dropCustomDeathLoot(level, source, lastHurtByPlayerTime > 0);
        dropEquipment();
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}

    protected void dropEquipment() {}

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override public void moveTo(double x, double y, double z, float yRot, float xRot) {
        super.moveTo(x, y, z, yRot, xRot);
        yHeadRot = yRot;
        yBodyRot = yRot;
    }

    /** Leaving a vehicle puts the entity at the vehicle's dismount spot (on top of it by default). */
    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && !isPassenger() && !level().isClientSide) {
            Vec3 at = vehicle.getDismountLocationForPassenger(this);
            setPos(at.x, at.y, at.z);
            setOldPosAndRot();
        }
    }

    // ---- ticking and movement ----
    @Override
    public void baseTick() {
        // This stub's baseTick does not handle air supply, drowning, suffocation or fire, as
        // vanilla does.
        super.baseTick();
        if (!level().isClientSide) tickEffects();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        updatingUsingItem();
        aiStep();
        swinging = false;
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (isDeadOrDying()) jumping = false;
        else if (isEffectiveAi()) serverAiStep();
        if (jumping) {
            if (isInWater()) setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
            else if (onGround() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        if (!isPassenger()) travel(Vec3.ZERO);
    }

    protected void serverAiStep() {}

    public void setJumping(boolean jumping) { this.jumping = jumping; }
    protected float getJumpPower() { return (float) attributeOr(Attributes.JUMP_STRENGTH, 0.42); }
    public void jumpFromGround() {
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x, Math.max(getJumpPower(), m.y), m.z);
    }

    public double getGravity() { return isNoGravity() ? 0.0 : attributeOr(Attributes.GRAVITY, 0.08); }
    public float maxUpStep() { return (float) attributeOr(Attributes.STEP_HEIGHT, 0.6); }

    /** One tick of motion: move by the delta movement, then gravity (slow falling, levitation, water) and friction. */
    public void travel(Vec3 input) {
        // The input vector is ignored, so walking and strafing input never moves the entity.
        // Vanilla turns it into motion from the movement speed.
        move(MoverType.SELF, getDeltaMovement());
        Vec3 m = getDeltaMovement();
        double gravity = getGravity();
        if (m.y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) {
            gravity = Math.min(gravity, 0.01);
            resetFallDistance();
        }
        if (isInWater()) {
            setDeltaMovement(m.x * 0.8, m.y * 0.8 - gravity / 4.0, m.z * 0.8);
        } else {
            double y = m.y;
            MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
            if (levitation != null) {
                y += (0.05 * (levitation.getAmplifier() + 1) - y) * 0.2;
                resetFallDistance();
            } else {
                y -= gravity;
            }
            // Ground friction is fixed at 0.546, which is 0.91 times the default block friction of
            // 0.6. Vanilla reads the friction of the block below, so ice slides further.
            double friction = onGround() ? 0.546 : 0.91;
            setDeltaMovement(m.x * friction, y * 0.98, m.z * friction);
        }
        hasImpulse = false;
    }

    // ---- NBT ----
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Attributes are neither saved nor loaded here, unlike vanilla, which stores them with the
        // entity.
        tag.putFloat("Health", getHealth());
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance e : activeEffects.values()) effects.add(e.save());
            tag.put("active_effects", effects);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            activeEffects.clear();
            ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance e = MobEffectInstance.load(effects.getCompound(i));
                if (e != null) activeEffects.put(e.getEffect().value(), e);
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
