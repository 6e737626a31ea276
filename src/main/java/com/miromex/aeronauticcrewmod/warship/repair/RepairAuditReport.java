/*
 * Holds a repair estimate: items required and missing, damaged block total and average distance;
 * full repair needs an empty missing map.
 */
package com.miromex.aeronauticcrewmod.warship.repair;

import java.util.Map;

import net.minecraft.world.item.Item;

public record RepairAuditReport(
        Map<Item, Integer> requiredItems,
        Map<Item, Integer> missingItems,
        int totalDamagedBlocks,
        double averageDistanceBlocks
) {
    public boolean canFullyRepair() { return missingItems.isEmpty(); }
}
