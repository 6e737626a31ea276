// Stand-in for Minecraft's Mob: goal and target selectors, navigation, look/move/jump controls, equipment drop chances.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    protected final float[] handDropChances = {0.085F, 0.085F};
    protected final float[] armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};
    protected float bodyArmorDropChance = 0.085F;
    private boolean persistenceRequired;
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {}

    /**
     * Minecraft's Mob returns a GroundPathNavigation here; this stub returns a plain
     * PathNavigation.
     */
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }

    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }

    @Nullable public LivingEntity getTarget() { return target; }



    /** The AI of one server tick: selectors, navigation, then the controls. */
    @Override
    protected void serverAiStep() {
        // Minecraft also ticks the mob's sensing and re-chooses goals only every second tick,
        // running only the active goals in between; this stub does a full selector tick on every
        // step.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep() {}

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Minecraft's Mob also checks leads and spawn eggs held by the player; this stub only
        // tries mobInteract and then the superclass.
        if (!isAlive()) return InteractionResult.PASS;
        InteractionResult result = mobInteract(player, hand);
        if (result.consumesAction()) return result;
        return super.interact(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void setDropChance(EquipmentSlot slot, float chance) {
        switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()] = chance;
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()] = chance;
            case ANIMAL_ARMOR -> bodyArmorDropChance = chance;
        }
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()];
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyArmorDropChance;
        };
    }

    /** Equipment drops by its drop chance (above 1 always; otherwise only when a player hit it recently). */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            boolean always = chance > 1.0F;
            // Minecraft also skips items with Curse of Vanishing, and when the chance is not above
            // 1 it randomizes the dropped item's damage; this stub does neither.
            if (!stack.isEmpty() && (recentlyHit || always) && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.put("HandItems", saveItems(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
        tag.put("ArmorItems", saveItems(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
        tag.put("body_armor_item", saveItems(EquipmentSlot.BODY));
        tag.put("HandDropChances", floats(handDropChances));
        tag.put("ArmorDropChances", floats(armorDropChances));
        tag.putFloat("body_armor_drop_chance", bodyArmorDropChance);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Minecraft also reads and writes keys such as CanPickUpLoot, LeftHanded, NoAI and leash
        // data; this stub handles only the keys shown here.
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        loadItems(tag, "HandItems", EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
        loadItems(tag, "ArmorItems", EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
        loadItems(tag, "body_armor_item", EquipmentSlot.BODY);
        readFloats(tag, "HandDropChances", handDropChances);
        readFloats(tag, "ArmorDropChances", armorDropChances);
        if (tag.contains("body_armor_drop_chance")) bodyArmorDropChance = tag.getFloat("body_armor_drop_chance");
    }

    private ListTag saveItems(EquipmentSlot... slots) {
        ListTag list = new ListTag();
        for (EquipmentSlot slot : slots) {
            ItemStack stack = getItemBySlot(slot);
            list.add(stack.isEmpty() ? new CompoundTag() : stack.save(registryAccess(), new CompoundTag()));
        }
        return list;
    }

    private void loadItems(CompoundTag tag, String key, EquipmentSlot... slots) {
        if (!tag.contains(key, 9)) return;
        ListTag list = tag.getList(key, 10);
        for (int i = 0; i < slots.length && i < list.size(); i++) {
            CompoundTag item = list.getCompound(i);
            setItemSlot(slots[i], item.isEmpty() ? ItemStack.EMPTY : ItemStack.parse(registryAccess(), item).orElse(ItemStack.EMPTY));
        }
    }

    private static ListTag floats(float[] values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.valueOf(v));
        return list;
    }

    private static void readFloats(CompoundTag tag, String key, float[] into) {
        if (!tag.contains(key, 9)) return;
        ListTag list = tag.getList(key, 5);
        for (int i = 0; i < into.length && i < list.size(); i++) into[i] = list.getFloat(i);
    }
}
