/*
 * Locates repair materials in the storage zones of a warship's connected fleet.
 * findAndConsumeClosest takes one item for a needed block from the nearest matching container slot
 * and reports that distance, which feeds the repair delay. getMissingMaterials compares the
 * damaged blocks in repair-enabled zones against the stock held in fleet containers. Both go
 * through resolveBaseBlock, so a white sail in storage can rebuild a dyed one.
 */
package com.miromex.aeronauticcrewmod.warship.repair;

import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;

import dev.ryanhcode.sable.Sable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShipStorageResolver {
    /**
     * The container the item came from and its distance, in blocks, to the damaged block.
     */
    public record StorageResult(BlockPos containerPos, double transferDistance) {}

    /**
     * Maps dyed sail blocks of the create and simulated namespaces to their white counterpart when
     * that block is registered; every other block maps to itself.
     */
    private static Block resolveBaseBlock(Block block) {
        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(block);
        String domain = rl.getNamespace();
        String path = rl.getPath();
        
        if ("create".equals(domain) && path.endsWith("_sail") && !path.equals("white_sail")) {
            ResourceLocation baseRl = ResourceLocation.fromNamespaceAndPath(domain, "white_sail");
            if (BuiltInRegistries.BLOCK.containsKey(baseRl)) return BuiltInRegistries.BLOCK.get(baseRl);
        }
        if ("simulated".equals(domain) && path.endsWith("_symmetric_sail") && !path.equals("white_symmetric_sail")) {
            ResourceLocation baseRl = ResourceLocation.fromNamespaceAndPath(domain, "white_symmetric_sail");
            if (BuiltInRegistries.BLOCK.containsKey(baseRl)) return BuiltInRegistries.BLOCK.get(baseRl);
        }
        
        return block; 
    }

    /**
     * Block.byItem matches a slot only when its item's block equals the resolved block. Within a
     * ship, the slot with the smallest sub-level-aware squared distance to the damaged block wins,
     * and ties keep the first slot found.
     */
    public static Optional<StorageResult> findAndConsumeClosest(Warship requester, WarshipManager manager, ServerLevel level, Block requiredBlock, BlockPos targetDamagedPos) {
        BlockPos bestPos = null;
        Container bestContainer = null;
        int bestSlot = -1;
        double minDistanceSq = Double.MAX_VALUE;
        
        Block storageSearchBlock = resolveBaseBlock(requiredBlock);

        List<Warship> fleet = requester.getConnectedFleet(manager);

        for (Warship ship : fleet) {
            for (ShipZoneRecord zone : ship.getZones()) {
                if (zone.getType() != ComponentZoneType.STORAGE_ZONE) continue;

                for (BlockPos pos : zone.getOriginalStates().keySet()) {
                    // Storage positions without a Container block entity are ignored.
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof Container container) {
                        for (int slot = 0; slot < container.getContainerSize(); slot++) {
                            ItemStack stack = container.getItem(slot);
                            if (!stack.isEmpty() && Block.byItem(stack.getItem()) == storageSearchBlock) {
                                
								double distSq = Sable.HELPER.distanceSquaredWithSubLevels(
									level, 
									pos.getCenter(), 
									targetDamagedPos.getCenter()
								);
								
                                if (distSq < minDistanceSq) {
                                    minDistanceSq = distSq;
                                    bestPos = pos.immutable();
                                    bestContainer = container;
                                    bestSlot = slot;
                                }
                            }
                        }
                    }
                }
            }
            // Stops at the first ship in fleet order that has any match, so a nearer stack on a
            // later ship is not considered.
            if (bestContainer != null) break; 
        }

        if (bestContainer != null) {
            ItemStack stack = bestContainer.getItem(bestSlot);
            // Removes exactly one item and marks the container changed.
            stack.shrink(1);
            bestContainer.setChanged();
            // The square root turns the squared distance into blocks for the cooldown formula.
            return Optional.of(new StorageResult(bestPos, Math.sqrt(minDistanceSq)));
        }

        return Optional.empty();
    }

    /**
     * Returns, per item, how many more are needed than the fleet holds. Damage is counted only in
     * the requester's own zones, but stock comes from the whole fleet. For example, 5 damaged
     * white sails with 3 in storage gives white sail → 2.
     */
    public static Map<Item, Integer> getMissingMaterials(Warship requester, WarshipManager manager, ServerLevel level) {
        
        // Блок -> предмет; цветные паруса считаются белыми
        Function<Block, Item> blockToItem = block -> resolveBaseBlock(block).asItem();

        Map<Item, Integer> needed = new HashMap<>();
        Set<BlockPos> checkedPositions = new HashSet<>();

        // Считаем повреждённые блоки в ремонтируемых зонах
        for (ShipZoneRecord zone : requester.getZones()) {
            if (zone.getType() == ComponentZoneType.STORAGE_ZONE || !zone.isRepairEnabled()) continue;

            for (Map.Entry<BlockPos, BlockState> entry : zone.getOriginalStates().entrySet()) {
                BlockPos pos = entry.getKey();
                // A position listed in several zones counts as one damaged block.
                if (!checkedPositions.add(pos)) continue; 

                BlockState current = level.getBlockState(pos);
                // Same damage test as in repair: air, or a different block type.
                if (current.isAir() || !current.is(entry.getValue().getBlock())) {
                    Item item = blockToItem.apply(entry.getValue().getBlock());
                    needed.put(item, needed.getOrDefault(item, 0) + 1);
                }
            }
        }

        // Собираем запасы со складов всего флота
        Map<Item, Integer> available = new HashMap<>();
        // A container in several storage zones is counted once.
        Set<BlockPos> countedContainers = new HashSet<>();
        List<Warship> fleet = requester.getConnectedFleet(manager);

        for (Warship ship : fleet) {
            for (ShipZoneRecord zone : ship.getZones()) {
                if (zone.getType() != ComponentZoneType.STORAGE_ZONE) continue;

                for (BlockPos pos : zone.getOriginalStates().keySet()) {
                    if (!countedContainers.add(pos)) continue;
                    BlockEntity be = level.getBlockEntity(pos);

                    if (be instanceof Container container) {
                        for (int slot = 0; slot < container.getContainerSize(); slot++) {
                            ItemStack stack = container.getItem(slot);
                            if (!stack.isEmpty()) {
                                Item item = stack.getItem();
                                // Stack counts are summed across all slots and containers without
                                // consuming anything.
                                available.put(item, available.getOrDefault(item, 0) + stack.getCount());
                            }
                        }
                    }
                }
            }
        }

        Map<Item, Integer> missing = new HashMap<>();
        for (Map.Entry<Item, Integer> entry : needed.entrySet()) {
            int have = available.getOrDefault(entry.getKey(), 0);
            // Items whose stock covers the need are left out, so an empty map means every damaged
            // block can be supplied.
            if (have < entry.getValue()) missing.put(entry.getKey(), entry.getValue() - have);
        }

        return missing;
    }
}
