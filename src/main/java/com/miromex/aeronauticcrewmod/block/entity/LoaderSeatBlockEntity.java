/*
 * Crew seat block entity that, while occupied, loads the cannons on its assigned mounts from
 * ammunition kept in warship storage zones. tick() runs only on the server and only when the
 * cooldown is zero. It then acts every fifth game tick: it looks up the warship that contains the
 * seat and tries each target in list order until one reports work done. tryLoadCannon picks the
 * autocannon or big-cannon handler. The handlers find the nearest matching stack across the
 * connected fleet's storage, change the cannon's blocks inside the contraption, then write and
 * sync those blocks. Each action sets cooldownTicks from the storage and cannon distances, and the
 * target list and cooldown are saved to NBT.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AbstractAutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.IBigCannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech.QuickfiringBreechBlockEntity;
import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoItem;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerItem;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonMunitionBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlockItem;

public class LoaderSeatBlockEntity extends BaseCrewSeatBlockEntity {

    /**
     * Ordered mount positions; the order decides which cannon is tried first on each loading pass.
     * The setters and loadAdditional keep this list free of null and duplicate entries.
     */
    private final List<BlockPos> targetCannonPositions = new ArrayList<>();

    /**
     * Ticks left before the loader may act again. tick() lowers it by one per server tick, and the
     * loading handlers set it after each action, scaled by distance.
     */
    private int cooldownTicks = 0;

    public LoaderSeatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOADER_SEAT_BE.get(), pos, state);
    }

    /**
     * Assigns this loader to a single cannon mount.
     * Replaces any previously assigned targets.
     */
    public void setTargetCannon(BlockPos pos) {
        this.targetCannonPositions.clear();
        if (pos != null) {
            this.targetCannonPositions.add(pos);
        }
        // Marks the block entity dirty so the new target list is written on the next save.
        this.setChanged();
    }

    /**
     * Assigns this loader to one or more cannon mounts at once.
     * Null and duplicate positions are skipped.
     *
     * @param positions          list of mount positions to target
     */
    public void setTargetCannons(List<BlockPos> positions) {
        this.targetCannonPositions.clear();
        if (positions != null) {
            for (BlockPos pos : positions) {
                // The contains check keeps the first occurrence and its order, so [A, B, A] is
                // stored as [A, B].
                if (pos != null && !this.targetCannonPositions.contains(pos))
                    this.targetCannonPositions.add(pos);
            }
        }
        this.setChanged();
    }

    public void clearTargetCannon() {
        // With an empty list, tick() returns before any warship lookup, so the loader sits idle.
        this.targetCannonPositions.clear();
        this.setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty list writes no list tag at all. On load, neither key is then present, so the
        // list simply stays empty.
        if (!this.targetCannonPositions.isEmpty()) {
            ListTag listTag = new ListTag();
            for (BlockPos pos : this.targetCannonPositions) {
                CompoundTag entryTag = new CompoundTag();
                entryTag.put("Pos", NbtUtils.writeBlockPos(pos));
                listTag.add(entryTag);
            }
            tag.put("TargetCannonPositions", listTag);
        }

        // The cooldown is always saved, so a reloaded loader finishes any wait it was in.
        tag.putInt("LoaderCooldown", this.cooldownTicks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first makes loading replace the held targets rather than append to them.
        this.targetCannonPositions.clear();
        if (tag.contains("TargetCannonPositions", Tag.TAG_LIST)) {
            ListTag listTag = tag.getList("TargetCannonPositions", Tag.TAG_COMPOUND);
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag entryTag = listTag.getCompound(i);
                // readBlockPos yields an Optional, so an entry without a readable Pos is skipped.
                // Duplicates are dropped here too.
                NbtUtils.readBlockPos(entryTag, "Pos").ifPresent(pos -> {
                    if (!this.targetCannonPositions.contains(pos))
                        this.targetCannonPositions.add(pos);
                });
            }
        } else if (tag.contains("TargetCannonPos")) {
            // Migrate legacy single-target save data
            NbtUtils.readBlockPos(tag, "TargetCannonPos").ifPresent(this.targetCannonPositions::add);
        }

        // getInt gives 0 for a missing key, so data without this key starts with no cooldown.
        this.cooldownTicks = tag.getInt("LoaderCooldown");
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    public void tick() {
        // Client-side copies never load anything, and all storage and contraption changes happen
        // on the server.
        if (this.level == null || this.level.isClientSide) return;

        // The cooldown counts down before occupancy is checked, so it keeps draining while the
        // seat is empty.
        if (this.cooldownTicks > 0) {
            this.cooldownTicks--;
            return;
        }

        if (!this.isOccupied() || this.targetCannonPositions.isEmpty()) return;

        // Once the cooldown reaches zero, work is tried only on game ticks divisible by 5. For
        // example, a cooldown that ends at game time 103 leads to the next attempt at 105.
        if (this.level.getGameTime() % 5 != 0) return;

        ServerLevel serverLevel =
                (ServerLevel) this.level;
        WarshipManager manager = WarshipManager.get(serverLevel);
        if (manager == null) return;

        // The seat must sit inside a Sable sub-level, and that sub-level's unique id must map to a
        // warship known to the manager.
        SubLevel ship = Sable.HELPER.getContaining(this.level, this.worldPosition);
        if (ship == null) return;

        Warship warship = manager.getWarship(ship.getUniqueId());
        if (warship == null) return;

        // At most one cannon is serviced per pass. The first target that returns true stops the
        // loop, and the cooldown it set then delays the whole loader.
        for (BlockPos cannonPos : targetCannonPositions) {
            if (tryLoadCannon(cannonPos, warship, manager, serverLevel)) {
                break; 
            }
        }
    }

    private boolean tryLoadCannon(BlockPos cannonPos, Warship warship, WarshipManager manager, ServerLevel serverLevel) {
        // Returns true only when a handler reports work. Unloaded positions, blocks that aren't
        // cannon mounts, mounts with no contraption and contraptions that aren't mounted cannons
        // all give false, so tick() moves on to the next target.
        if (!this.level.isLoaded(cannonPos)) return false;

        BlockEntity mountBe = this.level.getBlockEntity(cannonPos);
        PitchOrientedContraptionEntity contraptionEntity = null;
        SmartBlockEntity mount = null;
        if (mountBe instanceof CannonMountBlockEntity cannonMount) {
            contraptionEntity = cannonMount.getContraption();
            mount = cannonMount;
        } else if (mountBe instanceof FixedCannonMountBlockEntity fixedMount) {
            contraptionEntity = fixedMount.getContraption();
            mount = fixedMount;
        } else {
            return false;
        }
        if (contraptionEntity == null) return false;

        if (!(contraptionEntity.getContraption() instanceof AbstractMountedCannonContraption contraption)) return false;

        // The seat-to-cannon distance is measured through Sable so it accounts for sub-levels. It
        // is passed to the handlers only for their cooldown formulas, where each block adds 15
        // ticks.
        double distToCannonSq = Sable.HELPER.distanceSquaredWithSubLevels(
                serverLevel, this.worldPosition.getCenter(), cannonPos.getCenter());
        double distToCannon = Math.sqrt(distToCannonSq);

        // Any mounted cannon contraption other than these two kinds returns false.
        if (contraption instanceof MountedAutocannonContraption autoContraption) {
            return handleAutocannonLoading(autoContraption, contraptionEntity, mount, warship, manager, serverLevel, distToCannon);
        } else if (contraption instanceof MountedBigCannonContraption bigContraption) {
            return handleBigCannonLoading(bigContraption, contraptionEntity, mount, warship, manager, serverLevel, distToCannon);
        }

        return false;
    }

    // ── Autocannon loading ────────────────────────────────────────────────────

    private boolean handleAutocannonLoading(MountedAutocannonContraption contraption, PitchOrientedContraptionEntity contraptionEntity, SmartBlockEntity mount,
            Warship warship, WarshipManager manager,
            ServerLevel level, double distToCannon) {

        // Only interact if an autocannon breech block entity is present in the contraption
        AbstractAutocannonBreechBlockEntity breech = null;
        BlockPos breechPos = null;
        // The first autocannon breech found among the contraption's present block entities is
        // used. The map's iteration order decides which one if there are several.
        for (Map.Entry<BlockPos, BlockEntity> entry : contraption.presentBlockEntities.entrySet()) {
            if (entry.getValue() instanceof AbstractAutocannonBreechBlockEntity autocannonBreech) {
                breech = autocannonBreech;
                breechPos = entry.getKey();
                break;
            }
        }
        if (breech == null) return false;

        // changed means the breech must be written back into the contraption's block template and
        // synced. performedWork is the return value: it is set when spent casings are removed or
        // ammo is added.
        boolean changed = false;
        boolean performedWork = false;

        // Extract spent casings from the contraption's item storage
        IItemHandler handler = contraption.getItemStorage();
        if (handler != null) {
            // Up to 64 items are pulled from slot 0 of the contraption's item storage on each
            // pass. Anything pulled is treated as spent casings and put into fleet storage, or
            // dropped at the seat if storage has no room.
            ItemStack spentCasing = handler.extractItem(0, 64, false);
            if (!spentCasing.isEmpty()) {
                putItemInStorageOrDrop(spentCasing, warship, manager, level, this.worldPosition);
                changed = true;
                performedWork = true;
            }
        }

        // ── Determine if we need to fetch a container from storage or refill the current one ──
        ItemStack magazineInCannon = breech.getMagazine();
        // An empty breech means a container must be taken from storage. Otherwise, the magazine
        // already in the breech is refilled, but only if it is a container item below capacity.
        boolean needsContainer = magazineInCannon.isEmpty();
        ItemStack containerToFill = ItemStack.EMPTY;

        AmmoStorageResult containerStorageResult = null;

        if (!needsContainer) {
            if (magazineInCannon.getItem() instanceof AutocannonAmmoContainerItem) {
                ItemStack mainAmmo = AutocannonAmmoContainerItem.getMainAmmoStack(magazineInCannon);
                int capacity = AutocannonAmmoType.of(mainAmmo).getCapacity();
                // A type with no positive capacity falls back to 200, and the same fallback is
                // applied when filling below.
                if (capacity <= 0) capacity = 200;
                
                // For example, with capacity 200 a magazine holding 150 rounds is taken out for
                // refilling. At 200, containerToFill stays empty, so no ammo is searched for.
                if (mainAmmo.isEmpty() || mainAmmo.getCount() < capacity) {
                    containerToFill = magazineInCannon.copy();
                    // Because needsContainer is false on this path, the magazine copy is always
                    // put back afterwards, even if no ammo was found.
                    breech.setMagazine(ItemStack.EMPTY); // Temporarily remove container to mutate it
                    changed = true;
                }
            }
        } else {
            // The container found here is only copied. It is removed from its chest later, and
            // only once ammo is actually added, so a failed fill leaves that storage untouched.
            containerStorageResult = findContainerInStorage(warship, manager, level);
            if (containerStorageResult != null) {
                containerToFill = containerStorageResult.stack().copy();
                // Only one container goes into the breech, even if the storage slot holds several.
                containerToFill.setCount(1);
            }
        }

        // ── Load ammo into the container ──
        if (!containerToFill.isEmpty()) {
            // Looks for the nearest autocannon ammo item that yields a projectile.
            AmmoStorageResult ammoResult = findAmmoInStorage(warship, manager, level, true, true);
            if (ammoResult != null) {
                ItemStack ammoStack = ammoResult.stack().copy();
                ItemStack currentMainAmmo = AutocannonAmmoContainerItem.getMainAmmoStack(containerToFill);
                
                // Ensure we are filling with the same ammo type
                if (currentMainAmmo.isEmpty() || ItemStack.isSameItemSameComponents(currentMainAmmo, ammoStack)) {
                    // Capacity comes from the ammo being added, not from the container item.
                    int capacity = AutocannonAmmoType.of(ammoStack).getCapacity();
                    if (capacity <= 0) capacity = 200;
                    
                    // Worked example: capacity 200, 150 rounds already inside and 32 in the chest
                    // slot give space 50 and toAdd 32, so the new main count is 182. Ammo of a
                    // different item or components than the current main ammo skips this whole
                    // block, and nothing is consumed.
                    int space = currentMainAmmo.isEmpty() ? capacity : (capacity - currentMainAmmo.getCount());
                    int availableInChest = ammoResult.stack().getCount();
                    int toAdd = Math.min(space, availableInChest);
                    
                    if (toAdd > 0) {
                        // If we needed to fetch a container, consume it from the chest now
                        if (needsContainer && containerStorageResult != null) {
                            // The container is consumed from storage before the ammo, and only
                            // when it was fetched from storage on this pass.
                            consumeAmmoFromStorage(containerStorageResult.container(), containerStorageResult.slot(), 1);
                        }
                        
                        // This shrinks the live stack in the storage slot. ammoStack is a copy
                        // made earlier, so its count is set separately just below.
                        consumeAmmoFromStorage(ammoResult.container(), ammoResult.slot(), toAdd);
                        
                        ammoStack.setCount(currentMainAmmo.getCount() + toAdd);
                        
                        // Only the main ammo entry is replaced; the rest of the AMMO list, such as
                        // tracer rounds, is kept.
                        List<ItemStack> ammoItems = new ArrayList<>(containerToFill.getOrDefault(
                            CBCDataComponents.AMMO, ItemContainerContents.EMPTY).stream().toList());
                        // An empty AMMO list gets the stack appended. Otherwise index 0 is treated
                        // as the main ammo and overwritten.
                        if (ammoItems.isEmpty()) ammoItems.add(ammoStack); else ammoItems.set(0, ammoStack);
                        ItemContainerContents ammoData = 
                            ItemContainerContents.fromItems(ammoItems);
                        containerToFill.set(CBCDataComponents.AMMO, ammoData);
                        
                        // Cooldown is 15 ticks per block from storage, plus 15 per block to the
                        // cannon, plus 40. For example, storage 6 blocks away and a cannon 3
                        // blocks away give 90 + 45 + 40 = 175 ticks. The int cast truncates any
                        // fraction.
                        cooldownTicks = (int) (ammoResult.distToStorage() * 15 + distToCannon * 15 + 40);
                        performedWork = true;
                    }
                }
            }
            
            // Put the container back into the breech
            if (!needsContainer || performedWork) {
                // A magazine taken out for refilling always goes back. A container fetched from
                // storage goes in only when performedWork is set.
                breech.setMagazine(containerToFill);
                changed = true;
            }
        }

        if (changed) {
            // The contraption keeps its blocks as template block infos, so the breech's new data
            // must be written into the entry at breechPos.
            StructureTemplate.StructureBlockInfo oldBreechInfo = contraption.getBlocks().get(breechPos);
            if (oldBreechInfo != null) {
                // Save the mutated breech state into the structure template
                CompoundTag newBreechTag = breech.saveWithFullMetadata(level.registryAccess());
                newBreechTag.remove("x"); newBreechTag.remove("y"); newBreechTag.remove("z"); // keep template tags clean
                // The block state is reused, and only the block entity data is replaced.
                StructureTemplate.StructureBlockInfo newBreechInfo = new StructureTemplate.StructureBlockInfo(breechPos, oldBreechInfo.state(), newBreechTag);
                contraption.getBlocks().put(breechPos, newBreechInfo);
                
                // Sync these changes to all connected clients so they don't revert to the old NBT
                BigCannonBlock.writeAndSyncSingleBlockData(breech, newBreechInfo, contraptionEntity, contraption);
            }
            
            // Also sync the mount block entity
            mount.notifyUpdate();
        }

        // True stops tick()'s target loop. A pass that only removed casings sets no cooldown, so
        // the next attempt comes five ticks later.
        return performedWork;
    }

    /** Searches warship storage chests for the nearest autocannon ammo container item. */
    @Nullable
    private AmmoStorageResult findContainerInStorage(Warship requester, WarshipManager manager,
            ServerLevel level) {
        Container bestContainer = null;
        int bestSlot = -1;
        ItemStack bestStack = ItemStack.EMPTY;
        double minDistanceSq = Double.MAX_VALUE;

        // Scans every storage-zone position of every ship in the connected fleet, and skips
        // positions whose block entity is not a Container. Strict less-than keeps the first stack
        // found when distances tie. The returned stack is the live slot stack, which the caller
        // copies before changing it.
        List<Warship> fleet = requester.getConnectedFleet(manager);
        for (Warship ship : fleet) {
            for (ShipZoneRecord zone : ship.getZones()) {
                if (zone.getType() != ComponentZoneType.STORAGE_ZONE) continue;
                for (BlockPos pos : zone.getOriginalStates().keySet()) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof Container container) {
                        for (int slot = 0; slot < container.getContainerSize(); slot++) {
                            ItemStack stack = container.getItem(slot);
                            if (!stack.isEmpty() && stack.getItem() instanceof AutocannonAmmoContainerItem) {
                                double distSq = Sable.HELPER.distanceSquaredWithSubLevels(
                                        level, pos.getCenter(), this.worldPosition.getCenter());
                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    bestContainer = container;
                                    bestSlot = slot;
                                    bestStack = stack;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bestContainer != null) {
            // The square root turns the squared distance into blocks, which is the unit the
            // cooldown formulas use.
            return new AmmoStorageResult(bestContainer, bestSlot, bestStack, Math.sqrt(minDistanceSq));
        }
        return null;
    }

    // ── Big-cannon loading ────────────────────────────────────────────────────

    private boolean handleBigCannonLoading(MountedBigCannonContraption contraption, PitchOrientedContraptionEntity contraptionEntity, SmartBlockEntity mount,
            Warship warship, WarshipManager manager,
            ServerLevel level, double distToCannon) {

        QuickfiringBreechBlockEntity breech = null;
        BlockPos breechPos = null;
        for (Map.Entry<BlockPos, BlockEntity> entry : contraption.presentBlockEntities.entrySet()) {
            if (entry.getValue() instanceof QuickfiringBreechBlockEntity qfBreech) {
                breech = qfBreech;
                breechPos = entry.getKey();
                break;
            }
        }
        // A missing quickfiring breech, or one still on its interaction cooldown, leaves this
        // cannon for a later pass.
        if (breech == null || breech.onInteractionCooldown()) return false;

        // The feed slot is one block from the breech along the contraption's initial orientation,
        // and the next slot is one block further. For example, a breech at (0,0,0) facing north
        // gives feed (0,0,-1) and next (0,0,-2).
        Direction push = contraption.initialOrientation();
        BlockPos feedPos  = breechPos.relative(push);
        BlockPos nextPos  = feedPos.relative(push);
        BlockEntity feedEntity = contraption.presentBlockEntities.get(feedPos);
        BlockEntity nextEntity = contraption.presentBlockEntities.get(nextPos);

        if (!(feedEntity instanceof IBigCannonBlockEntity feed)) return false;

        boolean isFeedAir = feed.cannonBehavior().block().state().isAir();
        // No block entity at the next slot counts as empty. A block entity there that is not a
        // cannon block counts as filled.
        boolean isNextAir = nextEntity == null
                || (nextEntity instanceof IBigCannonBlockEntity next
                    && next.cannonBehavior().block().state().isAir());

        // ── Breech is closed ──────────────────────────────────────────────────
        if (!breech.isOpen()) {

            // Fully loaded: nothing for the loader to do until the cannon fires
            boolean fullyLoaded = !isFeedAir && !isNextAir;
            // Loaded means both the feed slot and the next slot hold something, so a closed breech
            // stays closed until firing empties a slot.
            if (fullyLoaded) {
                // Leave the breech closed.
                return false;
            }

            // Not fully loaded: open the breech so the loader can fill it
            breech.toggleOpening();

            // If a munition is sitting in the feed slot, return it to storage
            if (!isFeedAir) {
                // With the breech closed and not fully loaded, any munition in the feed slot is
                // taken back out. Loading then starts again from an empty feed slot.
                StructureTemplate.StructureBlockInfo feedInfo = feed.cannonBehavior().block();
                Block block = feedInfo.state().getBlock();
                if (block instanceof BigCannonMunitionBlock munition) {
                    ItemStack extracted = munition.getExtractedItem(feedInfo, level.registryAccess());
                    if (!extracted.isEmpty()) {
                        putItemInStorageOrDrop(extracted, warship, manager, level, this.worldPosition);
                    }
                }
                // The feed block is cleared whether or not an item was recovered from it.
                feed.cannonBehavior().removeBlock();

                // Each changed cannon block is re-read from the template and synced on its own.
                StructureTemplate.StructureBlockInfo currentFeedInfo = contraption.getBlocks().get(feedPos);
                if (currentFeedInfo != null) {
                    BigCannonBlock.writeAndSyncSingleBlockData(feedEntity, currentFeedInfo, contraptionEntity, contraption);
                }
            }

            // Sync the newly open breech to clients before setting the cooldown
            StructureTemplate.StructureBlockInfo currentBreechInfo = contraption.getBlocks().get(breechPos);
            if (currentBreechInfo != null) {
                BigCannonBlock.writeAndSyncSingleBlockData(breech, currentBreechInfo, contraptionEntity, contraption);
            }

            mount.notifyUpdate();
            cooldownTicks = 20; // Always wait a full second after toggling the breech
            // True stops tick()'s target loop, and the 20-tick cooldown gives the opened breech
            // time before the next step.
            return true;
        }

        // ── Breech is open ────────────────────────────────────────────────────

        // Open breech + both slots empty → load a projectile into the feed slot
        if (isFeedAir && isNextAir) {
            // With both slots empty, the nearest non-propellant big-cannon munition, that is a
            // projectile, goes into the feed slot first.
            AmmoStorageResult ammoResult = findAmmoInStorage(warship, manager, level, false, true);
            if (ammoResult == null) return false;

            ItemStack ammoStack = ammoResult.stack();
            // Block.byItem maps the stored item to its block. An item whose block is not a
            // big-cannon munition ends the attempt.
            Block munitionBlock = Block.byItem(ammoStack.getItem());
            if (!(munitionBlock instanceof BigCannonMunitionBlock munition)) return false;

            StructureTemplate.StructureBlockInfo loadInfo = munition.getHandloadingInfo(
                    ammoStack, feedPos, push, level.registryAccess());

            // The munition's handloading state must fit the push axis and be accepted by the feed
            // slot. Storage is consumed only after both checks pass.
            if (!IBigCannonBlockEntity.isValidMunitionState(push.getAxis(), loadInfo)) return false;
            if (!feed.cannonBehavior().tryLoadingBlock(loadInfo)) return false;

            consumeAmmoFromStorage(ammoResult.container(), ammoResult.slot(), 1);

            StructureTemplate.StructureBlockInfo currentFeedInfo = contraption.getBlocks().get(feedPos);
            if (currentFeedInfo != null) {
                BigCannonBlock.writeAndSyncSingleBlockData(feedEntity, currentFeedInfo, contraptionEntity, contraption);
            }

            mount.notifyUpdate();
            // Same distance formula as autocannon loading, but with a base of 20. For example, 2
            // blocks to storage and 5 to the cannon give 30 + 75 + 20 = 125 ticks.
            cooldownTicks = (int) (ammoResult.distToStorage() * 15 + distToCannon * 15 + 20);
            return true;
        }

        // Shift any projectile from the feed slot up into the next slot before loading
        boolean pushedProjectile = false;
        // The feed content moves up one slot only if the next slot is an empty cannon block that
        // can accept it. This frees the feed slot for a cartridge.
        if (!isFeedAir && isNextAir && nextEntity instanceof IBigCannonBlockEntity nextFeed) {
            StructureTemplate.StructureBlockInfo existingProj = feed.cannonBehavior().block();
            if (nextFeed.cannonBehavior().canLoadBlock(existingProj)) {
                feed.cannonBehavior().removeBlock();
                nextFeed.cannonBehavior().tryLoadingBlock(existingProj);
                // Marking the feed as empty lets the cartridge search below run on this same pass.
                isFeedAir = true;
                pushedProjectile = true;

                StructureTemplate.StructureBlockInfo currentNextInfo = contraption.getBlocks().get(nextPos);
                if (currentNextInfo != null) {
                    BigCannonBlock.writeAndSyncSingleBlockData(nextEntity, currentNextInfo, contraptionEntity, contraption);
                }
            }
        }

        // If we have a free feed slot, search for ammo to fill it
        if (isFeedAir) {
            // Try finding a cartridge
            AmmoStorageResult ammoResult = findAmmoInStorage(warship, manager, level, false, false);
            // The cartridge search accepts only BigCartridgeBlockItem stacks whose power is above
            // zero.
            if (ammoResult != null) {
                ItemStack ammoStack = ammoResult.stack();
                Block munitionBlock = Block.byItem(ammoStack.getItem());
                if (munitionBlock instanceof BigCannonMunitionBlock munition) {
                    StructureTemplate.StructureBlockInfo cartLoadInfo = munition.getHandloadingInfo(ammoStack, feedPos, push, level.registryAccess());
                    if (IBigCannonBlockEntity.isValidMunitionState(push.getAxis(), cartLoadInfo)) {
                        if (feed.cannonBehavior().tryLoadingBlock(cartLoadInfo)) {
                            consumeAmmoFromStorage(ammoResult.container(), ammoResult.slot(), 1);
                            // Once the cartridge is in, the breech closes. If the next slot
                            // already holds the projectile, later passes find the cannon fully
                            // loaded and leave it closed.
                            breech.toggleOpening(); // Close breech immediately
                            
                            StructureTemplate.StructureBlockInfo currentFeedInfo = contraption.getBlocks().get(feedPos);
                            if (currentFeedInfo != null) BigCannonBlock.writeAndSyncSingleBlockData(feedEntity, currentFeedInfo, contraptionEntity, contraption);
                            
                            StructureTemplate.StructureBlockInfo currentBreechInfo = contraption.getBlocks().get(breechPos);
                            if (currentBreechInfo != null) BigCannonBlock.writeAndSyncSingleBlockData(breech, currentBreechInfo, contraptionEntity, contraption);

                            mount.notifyUpdate();
                            // The cartridge step uses a base of 30 on top of the distance terms.
                            cooldownTicks = (int) (ammoResult.distToStorage() * 15 + distToCannon * 15 + 30);
                            return true;
                        }
                    }
                }
            }
            
            // No cartridge loaded, but a pushed projectile still needs to be synced
            if (pushedProjectile) {
                // The push emptied the feed slot, which has not been synced yet. The next slot was
                // already synced when the projectile moved.
                StructureTemplate.StructureBlockInfo currentFeedInfo = contraption.getBlocks().get(feedPos);
                if (currentFeedInfo != null) BigCannonBlock.writeAndSyncSingleBlockData(feedEntity, currentFeedInfo, contraptionEntity, contraption);
                mount.notifyUpdate();
                // This step sets no cooldown, so the cartridge search is retried five ticks later.
                return true;
            }
            return false;
        }

        // Open breech with both slots filled → close it
        if (!isFeedAir && !isNextAir) {
            // Both slots are filled with the breech still open, so it is closed and synced.
            breech.toggleOpening();

            StructureTemplate.StructureBlockInfo currentBreechInfo = contraption.getBlocks().get(breechPos);
            if (currentBreechInfo != null) {
                BigCannonBlock.writeAndSyncSingleBlockData(breech, currentBreechInfo, contraptionEntity, contraption);
            }

            mount.notifyUpdate();
            cooldownTicks = 20; // Wait a full second
            return true;
        }

        // Feed slot occupied but its munition could not be pushed forward → do nothing
        return false;
    }

    // ── Shared utilities ──────────────────────────────────────────────────────

    private void consumeAmmoFromStorage(Container container, int slot, int amount) {
        // The slot's stack is shrunk in place, and a stack shrunk to zero counts as empty. The
        // amount is not checked against the stack's count.
        ItemStack stack = container.getItem(slot);
        stack.shrink(amount);
        container.setChanged();
    }

    private void putItemInStorageOrDrop(ItemStack stack, Warship warship,
            WarshipManager manager, ServerLevel level, BlockPos loaderPos) {
        // Walks storage containers across the fleet in order. The first empty slot takes the whole
        // remaining stack. Matching partial stacks are topped up and the rest is carried on; for
        // example, 40 casings against a 60/64 slot fill it to 64 and leave 36. Anything left after
        // all containers is dropped one block above the seat's centre.
        List<Warship> fleet = warship.getConnectedFleet(manager);
        for (Warship ship : fleet) {
            for (ShipZoneRecord zone : ship.getZones()) {
                if (zone.getType() != ComponentZoneType.STORAGE_ZONE) continue;
                for (BlockPos pos : zone.getOriginalStates().keySet()) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof Container container) {
                        for (int i = 0; i < container.getContainerSize(); i++) {
                            ItemStack inSlot = container.getItem(i);
                            if (inSlot.isEmpty()) {
                                // The stack object itself is placed into the slot, not a copy.
                                container.setItem(i, stack);
                                container.setChanged();
                                return;
                            } else if (ItemStack.isSameItemSameComponents(inSlot, stack)
                                    && inSlot.getCount() < inSlot.getMaxStackSize()) {
                                int space = inSlot.getMaxStackSize() - inSlot.getCount();
                                if (space >= stack.getCount()) {
                                    inSlot.grow(stack.getCount());
                                    container.setChanged();
                                    return;
                                } else {
                                    inSlot.grow(space);
                                    stack.shrink(space);
                                    container.setChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback: drop on ground
        ItemEntity itemEntity = new ItemEntity(level, loaderPos.getX() + 0.5, loaderPos.getY() + 1.0, loaderPos.getZ() + 0.5, stack);
        level.addFreshEntity(itemEntity);
    }

    /**
     * The container and slot holding the chosen stack, a live reference to that stack, and its
     * distance in blocks from the seat.
     */
    private record AmmoStorageResult(Container container, int slot, ItemStack stack, double distToStorage) {}

    @Nullable
    private AmmoStorageResult findAmmoInStorage(Warship requester, WarshipManager manager,
            ServerLevel level,
            boolean forAutocannon, boolean wantProjectile) {
        Container bestContainer = null;
        int bestSlot = -1;
        ItemStack bestStack = ItemStack.EMPTY;
        double minDistanceSq = Double.MAX_VALUE;

        List<Warship> fleet = requester.getConnectedFleet(manager);
        for (Warship ship : fleet) {
            for (ShipZoneRecord zone : ship.getZones()) {
                if (zone.getType() != ComponentZoneType.STORAGE_ZONE) continue;
                for (BlockPos pos : zone.getOriginalStates().keySet()) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof Container container) {
                        for (int slot = 0; slot < container.getContainerSize(); slot++) {
                            ItemStack stack = container.getItem(slot);
                            if (stack.isEmpty()) continue;

                            boolean isValidAmmo = false;
                            if (forAutocannon) {
                                if (stack.getItem() instanceof AutocannonAmmoItem ammo) {
                                    isValidAmmo = ammo.getAutocannonProjectile(stack, level) != null;
                                }
                            } else {
                                if (Block.byItem(stack.getItem()) instanceof BigCannonMunitionBlock) {
                                    boolean isPropellant = Block.byItem(stack.getItem()) instanceof BigCannonPropellantBlock;
                                    if (wantProjectile) {
                                        isValidAmmo = !isPropellant;
                                    } else {
                                        if (stack.getItem() instanceof BigCartridgeBlockItem) {
                                            int power = BigCartridgeBlockItem.getPower(stack);
                                            if (power > 0) {
                                                isValidAmmo = true;
                                            }
                                        }
                                    }
                                }
                            }

                            if (isValidAmmo) {
                                double distSq = Sable.HELPER.distanceSquaredWithSubLevels(
                                        level, pos.getCenter(), this.worldPosition.getCenter());
                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    bestContainer = container;
                                    bestSlot = slot;
                                    bestStack = stack;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (bestContainer != null) {
            return new AmmoStorageResult(bestContainer, bestSlot, bestStack, Math.sqrt(minDistanceSq));
        }
        return null;
    }
}
