/*
 * Client-side handlers for the ship, zone and HUD payloads. Each handler defers its work through
 * enqueueWork, so screens open and static state changes on the client's main thread rather than
 * the network thread. Two results are kept in static fields for later reads: the last ship sync,
 * used for zone-name lookups, and the latest HUD data, which lapses 3000 ms after its last update.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.client.ClientScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
    /**
     * Kept after the overview screen opens so getZoneNamesForShip can answer later. It is null
     * until the first sync arrives.
     */
    private static ShipSyncPayload lastSyncedShip = null;
    private static ShipHudPayload currentHudData = null;
    private static long lastHudUpdateTime = 0;
    
    public static void handleShipSync(ShipSyncPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            lastSyncedShip = data;
            ClientScreenHelper.openShipOverviewScreen(data);
        });
    }
    
    public static ShipSyncPayload getLastSyncedShip() {
        return lastSyncedShip;
    }
    
    /**
     * Builds a new list on each call. The list is empty when no sync has arrived yet or the cached
     * sync is for another ship.
     */
    public static List<String> getZoneNamesForShip(UUID shipId) {
        List<String> names = new ArrayList<>();
        if (lastSyncedShip != null && lastSyncedShip.shipId().equals(shipId)) {
            for (ShipSyncPayload.ZoneInfo z : lastSyncedShip.zones()) {
                names.add(z.name());
            }
        }
        return names;
    }
    
    public static void handleSyncZoneList(SyncZoneListPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            ClientScreenHelper.openZoneListScreen(data);
        });
    }
    
    public static void handleShipHud(ShipHudPayload data, IPayloadContext context) {
        context.enqueueWork(() -> {
            currentHudData = data;
            // Stamps the arrival time that getCurrentHudData uses to expire the data.
            lastHudUpdateTime = System.currentTimeMillis();
        });
    }
    
    public static ShipHudPayload getCurrentHudData() {
        // Expires the data after 3000 ms without an update, clearing the field as a side effect.
        // For example, with an update at 10000, a read at 13000 still returns the data and a read
        // at 13001 returns null. Before any update the field is already null.
        if (System.currentTimeMillis() - lastHudUpdateTime > 3000) {
            currentHudData = null;
        }
        return currentHudData;
    }
    
    public static void handleZoneOverlapPrompt(ZoneOverlapPromptPayload data, IPayloadContext context) {
        context.enqueueWork(() -> ClientScreenHelper.openZoneOverlapConfirmScreen(data));
    }
}
