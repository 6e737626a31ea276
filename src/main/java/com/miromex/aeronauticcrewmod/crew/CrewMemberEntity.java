/*
 * Defines a server-side crew mob that carries a nine-slot inventory, an owner, a skill set and a
 * command state that steers its goals. Other code sets the command state and target seat. The seat
 * and follow goals read them, and the random-stroll goal runs only in WANDER. Eating or drinking
 * runs in two steps: startConsumingFromInventory moves one item into the off hand, then
 * completeUsingItem passes it to CrewItemUsageManager, restores the off hand and sets a 40-tick
 * cooldown. Most state is written to and read back from NBT, and a shift-right-click by the owner
 * opens CrewMenu.
 */
package com.miromex.aeronauticcrewmod.crew;

import com.miromex.aeronauticcrewmod.menu.CrewMenu;

import dev.ryanhcode.sable.Sable;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class CrewMemberEntity extends PathfinderMob implements MenuProvider {
    /**
     * The no-argument CrewSkillSet starts shooting and construction at 1 and the other four skills
     * at 0.
     */
    private final CrewSkillSet skills = new CrewSkillSet();
    /**
     * An empty string means no name; it is then left out of the save data.
     */
    private String ownerName = "";
    /**
     * Null means unowned, and in that case mobInteract lets any player open the menu.
     */
    private UUID ownerUUID;

    /**
     * WANDER is also the fallback when a saved state name no longer matches an enum constant.
     */
    private CrewCommandState commandState = CrewCommandState.WANDER;
    /**
     * CrewMoveToSeatGoal reads this in SIT state and sets it back to null once it sits or gives
     * up.
     */
    private BlockPos targetSeat;

    /**
     * Nine slots, saved under CrewInventory and dropped on death.
     */
    private final SimpleContainer inventory = new SimpleContainer(9);

    /**
     * Counted by CrewItemUsageManager; completeUsingItem sets it to 40, and it is not saved.
     */
    private int itemUseCooldown = 0;
    /**
     * Holds the off-hand item set aside while a consumable occupies the off hand; it is EMPTY when
     * nothing is being used.
     */
    private ItemStack itemBeforeUsing = ItemStack.EMPTY;
    /**
     * -1 means no item is being consumed; otherwise it is the inventory slot the item came from.
     * It is not saved.
     */
    private int activeConsumeSlot = -1;

    public CrewMemberEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Vanilla equipment drops are turned off because dropCustomDeathLoot drops every slot
        // itself, so nothing drops twice.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.setDropChance(slot, 0.0F);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority; FloatGoal keeps the mob from sinking.
        this.goalSelector.addGoal(0, new FloatGoal(this));

        // The seat goal outranks following, so a SIT order wins while a target seat is set.
        this.goalSelector.addGoal(1, new CrewMoveToSeatGoal(this, 1.25D));
        this.goalSelector.addGoal(2, new CrewFollowOwnerGoal(this, 1.25D, 10.0F, 2.0F));

        this.goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
            @Override
            public boolean canUse() {
                // The stroll only runs when wandering and not riding, so it never pulls the mob
                // off a seat or away from orders.
                return CrewMemberEntity.this.commandState == CrewCommandState.WANDER && !CrewMemberEntity.this.isPassenger() && super.canUse();
            }
        });

        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    public SimpleContainer getInventory() { return this.inventory; }
    public int getItemUseCooldown() { return this.itemUseCooldown; }
    public void setItemUseCooldown(int cooldown) { this.itemUseCooldown = cooldown; }

    public CrewSkillSet getSkills() { return skills; }

    public void setOwnerName(String name) { this.ownerName = name; }
    public String getOwnerName() { return this.ownerName; }

    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }
    public UUID getOwnerUUID() { return this.ownerUUID; }

    public void setCommandState(CrewCommandState state) { this.commandState = state; }
    public CrewCommandState getCommandState() { return this.commandState; }

    public void setTargetSeat(BlockPos pos) { this.targetSeat = pos; }
    public BlockPos getTargetSeat() { return this.targetSeat; }

    @Override
    public boolean isAlwaysTicking() {
        // Always ticking lets tick() make its own choice about when to skip, as below.
        return true;
    }

    @Override
    public boolean startRiding(Entity vehicle, boolean force) {
        boolean success = super.startRiding(vehicle, force);
        if (success && vehicle != null) {
            // Places the rider on the vehicle at once instead of waiting for the vehicle's next
            // tick.
            vehicle.positionRider(this);
        }
        return success;
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // After loading into the world, a saved passenger is snapped back onto its vehicle.
        if (this.isPassenger() && this.getVehicle() != null) {
            this.getVehicle().positionRider(this);
        }
    }

    @Override
    public void tick() {
        if (!this.level().isClientSide && !this.isPassenger()) {
            if (this.level() instanceof ServerLevel serverLevel) {
                // On the server, a mob that is not riding skips its whole tick when its block is
                // outside entity-ticking range and Sable.HELPER finds neither a containing nor a
                // tracking sub-level for it. Client-side and riding mobs always tick.
                if (!serverLevel.isPositionEntityTicking(this.blockPosition())
                        && Sable.HELPER.getContaining(this) == null
                        && Sable.HELPER.getTrackingSubLevel(this) == null) {
                    return;
                }
            }
        }
        super.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide && this.isAlive()) {
            // The usage manager runs after the vanilla AI step, only on the server and only while
            // alive.
            CrewItemUsageManager.tick(this);
        }
    }

    public void startConsumingFromInventory(int slotIndex) {
        ItemStack stackInSlot = this.inventory.getItem(slotIndex);
        if (stackInSlot.isEmpty()) return;

        // A copy, so the set-aside item stays separate from the stack that setItemSlot replaces
        // next.
        this.itemBeforeUsing = this.getItemBySlot(EquipmentSlot.OFFHAND).copy();
        this.activeConsumeSlot = slotIndex;

        // split takes one item out of the inventory stack in place; for example, 5 bread become 4
        // in the slot and 1 in the off hand.
        ItemStack consumingStack = stackInSlot.split(1);

        this.setItemSlot(EquipmentSlot.OFFHAND, consumingStack);
        this.startUsingItem(InteractionHand.OFF_HAND);
    }

    @Override
    protected void completeUsingItem() {
        InteractionHand hand = this.getUsedItemHand();
        ItemStack usingStack = this.getItemInHand(hand);

        if (!this.level().isClientSide && !usingStack.isEmpty()) {
            // The manager gets the used stack and its origin slot before the off hand is restored
            // and the slot index is reset.
            CrewItemUsageManager.onItemUseFinished(this, usingStack, this.activeConsumeSlot);

            this.setItemSlot(EquipmentSlot.OFFHAND, this.itemBeforeUsing);
            this.itemBeforeUsing = ItemStack.EMPTY;
            this.activeConsumeSlot = -1;

            // A 40-tick pause before the next use.
            this.setItemUseCooldown(40);
        }
        super.completeUsingItem();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        // The set-aside item sits in no slot while something is being used, so it has to be
        // dropped on its own here.
        if (!this.itemBeforeUsing.isEmpty()) {
            this.spawnAtLocation(this.itemBeforeUsing);
            this.itemBeforeUsing = ItemStack.EMPTY;
        }
        for (int i = 0; i < this.inventory.getContainerSize(); i++) {
            ItemStack stack = this.inventory.getItem(i);
            if (!stack.isEmpty()) this.spawnAtLocation(stack);
        }
        // Clearing after dropping means the same stacks cannot be dropped again.
        this.inventory.clearContent();

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                this.spawnAtLocation(stack);
                this.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        CompoundTag skillTag = new CompoundTag();
        skills.save(skillTag);
        compound.put("CrewSkills", skillTag);

        // An absent key leaves the field at its empty default when loading.
        if (!ownerName.isEmpty()) compound.putString("OwnerName", ownerName);

        // Besitzer dauerhaft speichern
        if (ownerUUID != null) compound.putUUID("OwnerUUID", ownerUUID);

        // The enum constant's name is read back with valueOf.
        compound.putString("CommandState", commandState.name());
        // Saved as three ints; on load, SeatX alone decides whether a seat is restored.
        if (targetSeat != null) {
            compound.putInt("SeatX", targetSeat.getX());
            compound.putInt("SeatY", targetSeat.getY());
            compound.putInt("SeatZ", targetSeat.getZ());
        }

        HolderLookup.Provider registries = this.registryAccess();
        ListTag invList = new ListTag();
        for (int i = 0; i < this.inventory.getContainerSize(); ++i) {
            ItemStack stack = this.inventory.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag itemTag = new CompoundTag();
                // Only non-empty slots are written, each with its index as a byte.
                itemTag.putByte("Slot", (byte)i);
                invList.add(stack.save(registries, itemTag));
            }
        }
        compound.put("CrewInventory", invList);

        // Saved so that a world saved mid-use does not lose the item set aside from the off hand.
        if (!this.itemBeforeUsing.isEmpty()) {
            compound.put("ItemBeforeUsing", this.itemBeforeUsing.save(registries, new CompoundTag()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing key keeps the current value rather than resetting it.
        if (compound.contains("CrewSkills")) skills.load(compound.getCompound("CrewSkills"));
        if (compound.contains("OwnerName")) ownerName = compound.getString("OwnerName");

        // Besitzer wieder laden
        if (compound.hasUUID("OwnerUUID")) ownerUUID = compound.getUUID("OwnerUUID");

        if (compound.contains("CommandState")) {
            // An unknown name, for example from a removed enum constant, falls back to WANDER.
            try { commandState = CrewCommandState.valueOf(compound.getString("CommandState")); }
            catch (IllegalArgumentException e) { commandState = CrewCommandState.WANDER; }
        }
        if (compound.contains("SeatX")) {
            targetSeat = new BlockPos(compound.getInt("SeatX"), compound.getInt("SeatY"), compound.getInt("SeatZ"));
        }

        HolderLookup.Provider registries = this.registryAccess();
        // The inventory is cleared only when a saved list exists.
        if (compound.contains("CrewInventory", Tag.TAG_LIST)) {
            ListTag invList = compound.getList("CrewInventory", Tag.TAG_COMPOUND);
            this.inventory.clearContent();
            for (int i = 0; i < invList.size(); ++i) {
                CompoundTag itemTag = invList.getCompound(i);
                // & 255 reads the byte as unsigned, giving 0 to 255, so indices 9 and above are
                // skipped. A stack that fails to parse leaves its slot empty.
                int slot = itemTag.getByte("Slot") & 255;

                if (slot < this.inventory.getContainerSize()) {
                    ItemStack.parse(registries, itemTag).ifPresent(stack -> this.inventory.setItem(slot, stack));
                }
            }
        }

        if (compound.contains("ItemBeforeUsing", Tag.TAG_COMPOUND)) {
            // Restores the set-aside off-hand item so it is dropped on death or restored after
            // use.
            ItemStack.parse(registries, compound.getCompound("ItemBeforeUsing"))
                    .ifPresent(stack -> this.itemBeforeUsing = stack);
        }
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        // Always false, so other entities never block this mob's movement as solid colliders.
        return false;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Shift + Rechtsklick öffnet das GUI
        if (player.isShiftKeyDown() && hand == InteractionHand.MAIN_HAND) {
            // Ownership is checked and the menu opened only on the server; the client just reports
            // success.
            if (!this.level().isClientSide && player instanceof ServerPlayer serverPlayer) {

                // Fremde Rekruten sind tabu (außer im Kreativmodus)
                if (this.ownerUUID != null && !this.ownerUUID.equals(serverPlayer.getUUID()) && !serverPlayer.isCreative()) {
                    serverPlayer.displayClientMessage(Component.translatable("chat.miromex.not_your_recruit").withStyle(ChatFormatting.RED), true);
                    return InteractionResult.FAIL;
                }

                // The entity id goes into the open-menu packet, so the client side can find this
                // crew member.
                serverPlayer.openMenu(this, (buf) -> buf.writeInt(this.getId()));
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // A non-shift click or an off-hand click falls through to the default behaviour.
        return super.mobInteract(player, hand);
    }

    // Erzeugt das Crew-Menü für die MenuProvider-Schnittstelle
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is built around this entity, including its inventory.
        return new CrewMenu(containerId, playerInventory, this);
    }
}
