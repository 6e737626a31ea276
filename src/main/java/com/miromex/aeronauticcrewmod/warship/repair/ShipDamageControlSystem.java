/*
 * Restores a warship's recorded zones block by block, using the original block states and NBT that
 * each zone keeps. setActive or setCreativeActive switches repair on or off for this ship and,
 * recursively, for its parent and children. Each tick call then rebuilds at most one damaged
 * block, taking one matching item from fleet storage unless in creative mode, and sets a cooldown
 * that spaces out the following attempts. Positions that cannot be rebuilt go into a skip set,
 * which is cleared after any successful placement so they are tried again once the surroundings
 * change. tick returns the current zone's progress percentage, 100 when nothing is left to repair,
 * or -1 when inactive or stuck; save and load persist only the flags and the cooldown.
 */
package com.miromex.aeronauticcrewmod.warship.repair;

import com.miromex.aeronauticcrewmod.block.RepairSeatBlock;
import com.miromex.aeronauticcrewmod.block.entity.RepairSeatBlockEntity;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;

import dev.ryanhcode.sable.Sable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class ShipDamageControlSystem {
    /**
     * Base per-block delay in ticks, before material distance lengthens it and engineer skill
     * scales it (see the cooldown formula in tick).
     */
    private static final int BASE_REPAIR_TICKS = 10;
    private final Warship warship;
    private boolean active = false;
    /**
     * When true, tick ignores engineer seats and storage, places blocks at no cost with a one-tick
     * cooldown, and keeps the saved item NBT.
     */
    private boolean creativeRepair = false;
    /**
     * Number of tick calls left to skip before the next repair attempt.
     */
    private int cooldown = 0;
    /**
     * Damaged positions found impossible to rebuild (unbreakable occupant, no support or no
     * material); they are skipped until any block is placed or repair is reactivated. Not
     * persisted.
     */
    private final Set<BlockPos> unplaceableBlocks = new HashSet<>();
    /**
     * Percentage returned while waiting on the cooldown or on engineers, so callers see a steady
     * value between placements.
     */
    private double lastProgress = 0.0;

    /**
     * Keys that sanitizeFromItems never strips or descends into, at any nesting depth, so filter,
     * frequency and similar configuration data survives a non-creative repair.
     */
    private static final Set<String> PROTECTED_KEYS = Set.of(
        "Filter", "Filters", "FrequencyFirst", "FrequencyLast", "Frequency",
        "Compartments", "Categories", "Craft", "Bucket", "GunnerSeatInventory", "GunnerSeatNetworkId"
    );

    public ShipDamageControlSystem(Warship warship) { this.warship = warship; }

    public boolean isActive() { return active; }

    /**
     * Starts with an empty visited set, so the propagation through the ship tree reaches each ship
     * only once.
     */
    public void setActive(boolean active, WarshipManager manager) {
        setActive(active, manager, new HashSet<>());
    }

    public void setCreativeActive(boolean active, WarshipManager manager) {
        setCreativeActive(active, manager, new HashSet<>());
    }

    /**
     * Sets the flag on this ship, then on its parent and all children recursively; the visited set
     * stops the walk from bouncing back between a parent and a child. Activating resets the
     * cooldown and the skip set so that earlier failures are retried. With a null manager, only
     * this ship changes.
     */
    public void setActive(boolean active, WarshipManager manager, Set<UUID> visited) {
        if (visited.contains(warship.getShipId())) return;
        visited.add(warship.getShipId());
        this.active = active;
        if (active) { cooldown = 0; unplaceableBlocks.clear(); }
        if (manager == null) return;
        if (warship.getParentShipId() != null) {
            Warship parent = manager.getWarship(warship.getParentShipId());
            if (parent != null) parent.getDamageControl().setActive(active, manager, visited);
        }
        for (UUID childId : warship.getChildShipIds()) {
            Warship child = manager.getWarship(childId);
            if (child != null) child.getDamageControl().setActive(active, manager, visited);
        }
    }

    
    /**
     * An occupied repair seat together with the construction skill the seat reports; these are
     * gathered afresh on every tick.
     */
    private record EngineerInfo(BlockPos pos, int skill) {}

    /**
     * Strips item data from a block entity tag so that a repaired block does not return with its
     * old contents for free. A compound that looks like an item stack is removed, and a compound
     * list is removed whole if any entry looks like a stack; anything else is searched
     * recursively. Removal waits until the key loop has finished.
     */
    private void sanitizeFromItems(CompoundTag tag) {
        List<String> keysToRemove = new ArrayList<>();
        for (String key : tag.getAllKeys()) {
            if (PROTECTED_KEYS.contains(key)) continue;
            Tag child = tag.get(key);
            if (child instanceof CompoundTag childCompound) {
                if (isItemStack(childCompound)) {
                    keysToRemove.add(key);
                } else {
                    sanitizeFromItems(childCompound);
                }
            } else if (child instanceof ListTag listTag && listTag.getElementType() == Tag.TAG_COMPOUND) {
                // A single item-like entry is enough to drop the whole list, including any
                // non-item entries mixed in with it.
                boolean isItemList = false;
                for (int i = 0; i < listTag.size(); i++) {
                    if (isItemStack(listTag.getCompound(i))) { isItemList = true; break; }
                }
                if (isItemList) {
                    keysToRemove.add(key);
                } else {
                    for (int i = 0; i < listTag.size(); i++) sanitizeFromItems(listTag.getCompound(i));
                }
            }
        }
        for (String key : keysToRemove) tag.remove(key);
    }

    /**
     * Propagates like setActive but also sets creative mode to the same value, so deactivating
     * clears creative mode as well.
     */
    public void setCreativeActive(boolean active, WarshipManager manager, Set<UUID> visited) {
        if (visited.contains(warship.getShipId())) return;
        visited.add(warship.getShipId());
        this.active = active;
        this.creativeRepair = active;
        if (active) { cooldown = 0; unplaceableBlocks.clear(); }
        if (manager == null) return;
        if (warship.getParentShipId() != null) {
            Warship parent = manager.getWarship(warship.getParentShipId());
            if (parent != null) parent.getDamageControl().setCreativeActive(active, manager, visited);
        }
        for (UUID childId : warship.getChildShipIds()) {
            Warship child = manager.getWarship(childId);
            if (child != null) child.getDamageControl().setCreativeActive(active, manager, visited);
        }
    }

    /**
     * Performs at most one repair step. It returns 100 and switches off when no damage remains. It
     * returns -1 when inactive, or when every damaged block is unplaceable, in which case it also
     * switches off. Otherwise it returns the percentage of intact blocks in the zone being worked
     * on.
     */
    public double tick(ServerLevel level, WarshipManager manager) {
        if (!active) return -1.0;   // Не активно — нет прогресса

        if (cooldown > 0) { cooldown--; return lastProgress; }  // Во время кулдауна повторяем последнее значение

        List<EngineerInfo> activeEngineers = new ArrayList<>();
        // Outside creative mode, work proceeds only if a seat on some ship of the connected fleet
        // is occupied; each seat's block is checked first, so positions no longer holding a repair
        // seat are ignored.
        if (!creativeRepair) {
            List<Warship> fleet = warship.getConnectedFleet(manager);
            for (Warship ship : fleet) {
                for (BlockPos seatPos : ship.getRepairSeatPositions()) {
                    BlockState state = level.getBlockState(seatPos);
                    if (state.getBlock() instanceof RepairSeatBlock) {
                        BlockEntity be = level.getBlockEntity(seatPos);
                        if (be instanceof RepairSeatBlockEntity repairSeat && repairSeat.isOccupied()) {
                            activeEngineers.add(new EngineerInfo(seatPos, repairSeat.getConstructionSkill()));
                        }
                    }
                }
            }
            // With no engineer, repair pauses but stays active.
            if (activeEngineers.isEmpty()) return lastProgress;
        }

        // Zones are repaired in ascending priority value. On ties, mechanical zones come first,
        // then zone types in enum declaration order. Sorting a copy leaves the warship's own zone
        // list untouched.
        List<ShipZoneRecord> priorityZones = new ArrayList<>(warship.getZones());
        priorityZones.sort((a, b) -> {
            int pCompare = Integer.compare(a.getPriority(), b.getPriority());
            if (pCompare != 0) return pCompare;
            if (a.getType() == b.getType()) return 0;
            if (a.getType() == ComponentZoneType.MECHANICAL_ZONE) return -1;
            if (b.getType() == ComponentZoneType.MECHANICAL_ZONE) return 1;
            return a.getType().compareTo(b.getType());
        });

        boolean anyDamageFound = false;
        boolean allDamagedAreUnplaceable = true;

        for (ShipZoneRecord zone : priorityZones) {
            // Storage zones are material sources and are never repair targets.
            if (zone.getType() == ComponentZoneType.STORAGE_ZONE) continue;
            if (!zone.isRepairEnabled()) continue;

            for (Map.Entry<BlockPos, BlockState> entry : zone.getOriginalStates().entrySet()) {
                BlockPos pos = entry.getKey();
                // Unloaded positions are counted neither as damaged nor as intact here.
                if (!level.isLoaded(pos)) continue;
                BlockState originalState = entry.getValue();
                BlockState currentState = level.getBlockState(pos);

                // Only the block type is compared, so a block of the right type in a different
                // state, such as another rotation, counts as intact.
                if (!currentState.isAir() && currentState.is(originalState.getBlock())) continue;

                anyDamageFound = true;
                // Known-unplaceable positions still count as damage, which keeps
                // allDamagedAreUnplaceable true when they are the only ones left.
                if (unplaceableBlocks.contains(pos)) continue;
                // An occupant with negative destroy speed is unbreakable and cannot be cleared.
                if (!currentState.isAir() && currentState.getDestroySpeed(level, pos) < 0.0F) {
                    unplaceableBlocks.add(pos);
                    continue;
                }
                // The original block must be able to survive here and must touch at least one
                // non-air block, so nothing is placed floating.
                if (!originalState.canSurvive(level, pos) || !hasNonAirNeighbor(level, pos)) {
                    unplaceableBlocks.add(pos);
                    continue;
                }

                allDamagedAreUnplaceable = false;

                Optional<ShipStorageResolver.StorageResult> storage = Optional.empty();

                if (!creativeRepair) {
                    // Consumes one item before placing. If the fleet has none, the position is
                    // marked and tick pauses for one call, so the next attempt moves on to the
                    // following damaged block.
                    storage = ShipStorageResolver.findAndConsumeClosest(warship, manager, level, originalState.getBlock(), pos);
                    if (storage.isEmpty()) {
                        unplaceableBlocks.add(pos);
                        cooldown = 1;
                        lastProgress = calculateZoneProgress(zone, level);
                        return lastProgress;
                    }
                }

                // A non-replaceable wrong block is broken first, with drops; replaceable blocks
                // are simply overwritten.
                if (!currentState.isAir() && !currentState.canBeReplaced()) level.destroyBlock(pos, true);
                // Flag 3 both notifies neighbours and sends the change to clients.
                level.setBlock(pos, originalState, 3);
                level.updateNeighborsAt(pos, originalState.getBlock());

                CompoundTag savedNbt = zone.getOriginalTags().get(pos);
                if (savedNbt != null) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be != null) {
                        // The copy keeps sanitizing from altering the stored snapshot, so later
                        // repairs of the same position still have the full data.
                        CompoundTag tagToLoad = savedNbt.copy();
                        if (!creativeRepair) {
                            sanitizeFromItems(tagToLoad);
                            
                            String beId = tagToLoad.getString("id");
                            // Copycat-style data is reset to an empty Item and the default base
                            // material, so the covering material is not restored at no cost.
                            if (beId.contains("copycat") || tagToLoad.contains("Material")) {
                                tagToLoad.put("Item", new CompoundTag());
                                CompoundTag defaultMaterial = new CompoundTag();
                                defaultMaterial.putString("Name", "create:copycat_base");
                                tagToLoad.put("Material", defaultMaterial);
                            }
                        }

                        be.loadWithComponents(tagToLoad, level.registryAccess());

                        // Any inventory left by the loaded data is emptied, both through Container
                        // and through a modifiable item-handler capability.
                        if (!creativeRepair) {
                            if (be instanceof Container container) {
                                container.clearContent();
                            }
                            var handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
                            if (handler instanceof IItemHandlerModifiable modifiable) {
                                for (int slotIdx = 0; slotIdx < modifiable.getSlots(); slotIdx++) {
                                    modifiable.setStackInSlot(slotIdx, ItemStack.EMPTY);
                                }
                            }
                        }
                        
                        be.setChanged();
                        level.sendBlockUpdated(pos, originalState, originalState, 3);
                    }
                }

                // Level event 2001 plays the block-break particles and sound for the placed state.
                level.levelEvent(2001, pos, Block.getId(originalState));
                // A new block may give neighbours the support they lacked, so every earlier
                // failure is retried.
                unplaceableBlocks.clear();

                if (creativeRepair) {
                    cooldown = 1; 
                } else {
                    // The nearest engineer's skill sets the speed: multiplier = 0.25 + 0.125 ×
                    // skill. Material distance adds 4 ticks per block to the 10-tick base. For
                    // example, material 5 blocks away gives 30 ticks; skill 6 (multiplier 1.0)
                    // keeps it at 30, and skill 2 (multiplier 0.5) doubles it to 60.
                    double minDistance = Double.MAX_VALUE;
                    int bestSkill = 0;
                    for (EngineerInfo engineer : activeEngineers) {
                        double distSq = Sable.HELPER.distanceSquaredWithSubLevels(level, engineer.pos().getCenter(), pos.getCenter());
                        double dist = Math.sqrt(distSq);
                        if (dist < minDistance) { minDistance = dist; bestSkill = engineer.skill(); }
                    }
                    double speedMultiplier = 0.25 + (bestSkill * 0.125);
                    // storage is present here, because the empty case has already returned above.
                    double materialDistance = storage.get().transferDistance();
                    int baseDelay = BASE_REPAIR_TICKS + (int)Math.round(materialDistance * 4.0);
                    cooldown = Math.max(1, (int) Math.round(baseDelay / speedMultiplier));
                }
                lastProgress = calculateZoneProgress(zone, level);
                return lastProgress;
            }
        }

        // No damaged block in any enabled zone means repair is finished: switch off and mark the
        // manager's data dirty.
        if (!anyDamageFound) { active = false; creativeRepair = false; unplaceableBlocks.clear(); manager.setDirty(); return 100.0; }
        // Damage remains, but every position is blocked, so repair switches off instead of
        // retrying forever.
        if (allDamagedAreUnplaceable) { active = false; creativeRepair = false; unplaceableBlocks.clear(); manager.setDirty(); return -1.0; }

        return lastProgress;  // Если ничего не сделали в этом тике — возвращаем предыдущий прогресс
    }

    /**
     * Treats a compound as an item stack when it has a string id and a count key in either
     * capitalisation.
     */
    private boolean isItemStack(CompoundTag tag) { return tag.contains("id", Tag.TAG_STRING) && (tag.contains("count") || tag.contains("Count")); }

    public Map<Item, Integer> getMissingMaterials(ServerLevel level, WarshipManager manager) {
        return ShipStorageResolver.getMissingMaterials(warship, manager, level);
    }

    /**
     * Only the flags and the cooldown are written; the skip set and last progress start fresh
     * after a load.
     */
    public void save(CompoundTag tag) {
        tag.putBoolean("RepairActive", active);
        tag.putBoolean("CreativeRepair", creativeRepair);
        tag.putInt("RepairCooldown", cooldown);
    }

    /**
     * Absent keys leave the current field values in place.
     */
    public void load(CompoundTag tag) {
        if (tag.contains("RepairActive")) active = tag.getBoolean("RepairActive");
        if (tag.contains("CreativeRepair")) creativeRepair = tag.getBoolean("CreativeRepair");
        if (tag.contains("RepairCooldown")) cooldown = tag.getInt("RepairCooldown");
    }

    /**
     * Checks all six faces.
     */
    private boolean hasNonAirNeighbor(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) if (!level.getBlockState(pos.relative(dir)).isAir()) return true;
        return false;
    }

    /**
     * Share of the zone's recorded positions whose current block type matches the original. For
     * example, 45 intact out of 60 gives 75.0. An empty zone counts as fully repaired.
     */
    private double calculateZoneProgress(ShipZoneRecord zone, ServerLevel level) {
        int total = zone.getOriginalStates().size();
        if (total == 0) return 100.0;
        int intact = 0;
        for (Map.Entry<BlockPos, BlockState> entry : zone.getOriginalStates().entrySet()) {
            BlockState current = level.getBlockState(entry.getKey());
            if (!current.isAir() && current.is(entry.getValue().getBlock())) intact++;
        }
        return ((double) intact / total) * 100.0;
    }
}
