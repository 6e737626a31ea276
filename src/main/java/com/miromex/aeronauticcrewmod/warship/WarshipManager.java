/*
 * Keeps the server-wide registry of warships keyed by the UUID of their Sable sub-level, saved
 * with the overworld's data so one instance serves every dimension. get fetches or loads it and
 * hooks a removal observer into each level's sub-level container. The observer only queues the
 * UUIDs of registered ships whose sub-level was permanently removed; tick later drops those ships,
 * unlinks them from parent and child ships and marks the data dirty. tick also runs each ship
 * whose sub-level is found in some level and periodically checks child ships' connection. Each
 * change to the map or the queue ends in setDirty so save writes it out.
 */
package com.miromex.aeronauticcrewmod.warship;

import com.mojang.logging.LogUtils;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelObserver;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class WarshipManager extends SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String DATA_NAME = "aeronautic_warships";

    /**
     * Ships by sub-level UUID; parent and child links between ships use these same keys, which
     * unlinkShip relies on.
     */
    private final Map<UUID, Warship> activeWarships = new HashMap<>();
    /**
     * UUIDs queued by the observer and drained at the start of the next tick; saved so a queued
     * removal still applies after a reload.
     */
    private final Set<UUID> destroyedSubLevelsCache = new HashSet<>();
    /**
     * Dimensions that already have this instance's observer; kept in memory only.
     */
    private final Set<ResourceKey<Level>> observedLevels = new HashSet<>();

    public static WarshipManager get(ServerLevel level) {
        ServerLevel overworld = level.getServer().getLevel(Level.OVERWORLD);
        // Without an overworld there is no storage to load from, so callers must handle a null
        // result.
        if (overworld == null) return null;

        WarshipManager manager = overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(WarshipManager::new, WarshipManager::load, null),
                DATA_NAME);

        // This runs on every get(). A level whose container doesn't exist yet is retried on the
        // next call.
        manager.ensureObserverAttached(overworld);
        return manager;
    }

    private void ensureObserverAttached(ServerLevel overworld) {
        // The set is not saved, so a freshly loaded instance registers its own observer once in
        // every level, since a ship's sub-level may live in any dimension.
        for (ServerLevel level : overworld.getServer().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
            if (container == null || !observedLevels.add(level.dimension())) continue;
            container.addObserver(new SubLevelObserver() {
                @Override
                public void onSubLevelAdded(SubLevel subLevel) {}

                @Override
                public void onSubLevelRemoved(SubLevel subLevel, SubLevelRemovalReason reason) {
                    // Other removal reasons leave the ship registered; only REMOVED counts as
                    // destruction, and unregistered sub-levels are ignored so the queue holds only
                    // ships that tick can remove.
                    if (reason == SubLevelRemovalReason.REMOVED) {
                        UUID uuid = subLevel.getUniqueId();
                        if (activeWarships.containsKey(uuid)) {
                            destroyedSubLevelsCache.add(uuid);
                            WarshipManager.this.setDirty();
                        }
                    }
                }
            });
            LOGGER.info("[WarshipManager] Sable SubLevelObserver successfully attached.");
        }
    }

    /**
     * owner is used only when the ship is new; an existing entry is returned unchanged whatever
     * owner is passed.
     */
    public Warship getOrCreateWarship(UUID shipId, UUID owner) {
        Warship ship = activeWarships.get(shipId);
        if (ship == null) {
            ship = new Warship(shipId, owner);
            activeWarships.put(shipId, ship);

            // Only the first eight characters of the UUID are logged, its first hex group.
            LOGGER.info("[WarshipManager] Registered new Warship [{}] (Owner: {}). Total active: {}",
                    shipId.toString().substring(0, 8), owner, activeWarships.size());

            this.setDirty();
        }
        return ship;
    }

    public Warship getWarship(UUID shipId) {
        return activeWarships.get(shipId);
    }

    /**
     * An unknown id is a no-op, with no log and no dirty flag.
     */
    public void removeWarship(UUID shipId) {
        Warship removed = activeWarships.remove(shipId);
        if (removed != null) {
            unlinkShip(removed);
            logShipRemoval(removed, "MANUAL_REMOVAL");
            this.setDirty();
        }
    }

    public void tick(ServerLevel level) {
        MinecraftServer server = level.getServer();
        boolean changed = false;

        // Each queued id leaves the queue whether or not it still names a ship, so an id already
        // removed by removeWarship is simply discarded.
        if (!destroyedSubLevelsCache.isEmpty()) {
            Iterator<UUID> it = destroyedSubLevelsCache.iterator();
            while (it.hasNext()) {
                UUID destroyedId = it.next();
                Warship destroyedShip = activeWarships.remove(destroyedId);
                if (destroyedShip != null) {
                    unlinkShip(destroyedShip);
                    logShipRemoval(destroyedShip, "SUBLEVEL_REMOVED_PERMANENTLY");
                    changed = true;
                }
                it.remove();
            }
        }

        Iterator<Map.Entry<UUID, Warship>> iterator = activeWarships.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Warship> entry = iterator.next();
            UUID shipId = entry.getKey();
            Warship warship = entry.getValue();

            SubLevel foundSubLevel = null;

            // Scans every level's container and takes the first match; a ship whose sub-level is
            // found in no level stays registered but is neither ticked nor validated this tick.
            for (ServerLevel sLevel : server.getAllLevels()) {
                SubLevelContainer container = SubLevelContainer.getContainer(sLevel);
                if (container == null) continue;

                SubLevel sub = container.getSubLevel(shipId);
                if (sub != null) {
                    foundSubLevel = sub;
                    break;
                }
            }

            if (foundSubLevel != null) {
                // Runs while activeWarships is being iterated, so neither this call nor the
                // validator below may add or remove warships, or the iterator throws
                // ConcurrentModificationException on its next step.
                warship.tick(level, this);

                // Uses the game time of the level passed in, so the check runs when that time is a
                // multiple of 40, e.g. 80 or 120, and only for ships that have a parent.
                if (level.getGameTime() % 40 == 0 && warship.getParentShipId() != null) {
                    boolean detached = WarshipConnectionValidator.validateAndDetachIfDisconnected(
                            this, warship, level, foundSubLevel);
                    // A detach changes saved state, so it is folded into the single setDirty at
                    // the end.
                    if (detached) {
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            this.setDirty();
        }
    }

    /**
     * Clears links both ways: drops the ship from its parent's child list, then detaches each of
     * its children, which stay registered as separate ships.
     */
    private void unlinkShip(Warship warship) {
        if (warship.getParentShipId() != null) {
            Warship parent = activeWarships.get(warship.getParentShipId());
            if (parent != null) {
                parent.getChildShipIds().remove(warship.getShipId());
            }
        }

        // Iterates a copy so the loop stays valid even if detachFromParent changes this ship's
        // child list.
        List<UUID> childrenCopy = new ArrayList<>(warship.getChildShipIds());
        for (UUID childId : childrenCopy) {
            Warship child = activeWarships.get(childId);
            if (child != null) {
                child.detachFromParent(this);
            }
        }
    }

    /**
     * Called after the ship has left the map, so the remaining list and count exclude it; role
     * comes from the ship's own parent id, which unlinkShip does not clear.
     */
    private void logShipRemoval(Warship warship, String reason) {
        String role = warship.getParentShipId() != null ? "TURRET/CHILD" : "FLAGSHIP/ROOT";
        String remainingList = activeWarships.isEmpty() ? "NONE" :
                activeWarships.keySet().stream()
                        .map(id -> id.toString().substring(0, 8))
                        .collect(Collectors.joining(", "));

        LOGGER.warn("[WarshipManager] Removed Warship [{}] ({}) | Reason: {} | Remaining active vessels ({}): [{}]",
                warship.getShipId().toString().substring(0, 8),
                role,
                reason,
                activeWarships.size(),
                remainingList);
    }

    /**
     * Entries for which Warship.load returns null are skipped, and each ship is keyed by its own
     * stored id.
     */
    public static WarshipManager load(CompoundTag tag, HolderLookup.Provider provider) {
        WarshipManager manager = new WarshipManager();
        if (tag.contains("Warships", Tag.TAG_LIST)) {
            ListTag warshipsList = tag.getList("Warships", Tag.TAG_COMPOUND);
            for (int i = 0; i < warshipsList.size(); i++) {
                CompoundTag shipTag = warshipsList.getCompound(i);
                Warship ship = Warship.load(shipTag, provider);
                if (ship != null) {
                    manager.activeWarships.put(ship.getShipId(), ship);
                }
            }
        }
        if (tag.contains("DestroyedCache", Tag.TAG_LIST)) {
            // Each destroyed id is read from a compound under the UUID key, the same layout save
            // writes.
            ListTag destroyedList = tag.getList("DestroyedCache", Tag.TAG_COMPOUND);
            for (int i = 0; i < destroyedList.size(); i++) {
                manager.destroyedSubLevelsCache.add(destroyedList.getCompound(i).getUUID("UUID"));
            }
        }
        return manager;
    }

    /**
     * List order follows HashMap and HashSet iteration, so it can differ between saves.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag warshipsList = new ListTag();
        for (Warship ship : activeWarships.values()) {
            CompoundTag shipTag = new CompoundTag();
            ship.save(shipTag, provider);
            warshipsList.add(shipTag);
        }
        tag.put("Warships", warshipsList);

        ListTag destroyedList = new ListTag();
        for (UUID uuid : destroyedSubLevelsCache) {
            CompoundTag uTag = new CompoundTag();
            uTag.putUUID("UUID", uuid);
            destroyedList.add(uTag);
        }
        tag.put("DestroyedCache", destroyedList);
        return tag;
    }
}
