/*
 * Keeps the server-side state of one ship and runs its upkeep. That state is a list of named zones
 * holding recorded block states, seat-position caches derived from seat zones, UUID links to a
 * parent ship and child ships, and an active optics position. Every zone change (add, remove or
 * block edit) ends by rebuilding the seat caches. `tick` drives damage control, then crew
 * transfer, and every 40 ticks sends a HUD payload to players seated in the ship's sub-level.
 * `save`/`load` round-trip all of this through NBT, and `createSyncPayload` builds a fuller client
 * snapshot. Parent/child links are bare UUIDs resolved through `WarshipManager`, so both sides
 * must be updated together.
 */
package com.miromex.aeronauticcrewmod.warship;

import com.miromex.aeronauticcrewmod.block.GunnerSeatBlock;
import com.miromex.aeronauticcrewmod.block.LoaderSeatBlock;
import com.miromex.aeronauticcrewmod.block.RepairSeatBlock;
import com.miromex.aeronauticcrewmod.block.ReserveSeatBlock;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.crew.CrewTransferSystem;
import com.miromex.aeronauticcrewmod.network.ShipHudPayload;
import com.miromex.aeronauticcrewmod.network.ShipSyncPayload;
import com.miromex.aeronauticcrewmod.warship.repair.ShipDamageControlSystem;
import com.miromex.aeronauticcrewmod.warship.repair.ShipStorageResolver;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

public class Warship {

    /**
     * Compared against the unique id of the sub-level that contains a player's vehicle, so
     * seated-player detection only works when it equals that sub-level's id.
     */
    private final UUID shipId;

    /**
     * May be null; `save` then omits the key and `load` restores null.
     */
    private UUID ownerUUID;

    private String teamName = "";

    // 1-to-Many Hierarchy
    private UUID parentShipId = null; // Null = Master
    /**
     * The parent's half of each link. `attachToParent` and `detachFromParent` edit this set
     * through the live set returned by `getChildShipIds`.
     */
    private final Set<UUID> childShipIds = new HashSet<>(); // Slaves

    /**
     * Always one of the recorded block positions of an optics zone, or null. It is picked when an
     * optics zone is first added and moved when its zone or block is removed.
     */
    private BlockPos activeOpticsPos = null;

    /**
     * List order matters: relocating the optics position takes the first optics zone in this
     * order. Name lookups use exact, case-sensitive matching.
     */
    private final List<ShipZoneRecord> zones = new ArrayList<>();

    /**
     * These return the live cache lists. `rebuildSeatCache` clears and refills them in place, so
     * holders of a list see every rebuild.
     */
    public List<BlockPos> getRepairSeatPositions() { return repairSeatPositions; }
    public List<BlockPos> getReserveSeatPositions() { return reserveSeatPositions; }
    public List<BlockPos> getGunnerSeatPositions() { return gunnerSeatPositions; }
    public List<BlockPos> getLoaderSeatPositions() { return loaderSeatPositions; }

    /**
     * Both subsystems receive this ship and are advanced from `tick`. Only damage control's state
     * is written by `save` and read by `load`.
     */
    private final ShipDamageControlSystem damageControl = new ShipDamageControlSystem(this);
    private final CrewTransferSystem transferSystem = new CrewTransferSystem(this);

    // Seat position cache, rebuilt whenever zones change
    private final List<BlockPos> repairSeatPositions = new ArrayList<>();
    private final List<BlockPos> reserveSeatPositions = new ArrayList<>();
    private final List<BlockPos> gunnerSeatPositions = new ArrayList<>();
    private final List<BlockPos> loaderSeatPositions = new ArrayList<>();

    /**
     * Not persisted, so the 40-tick HUD cycle restarts from zero after a load.
     */
    private int hudSyncTimer = 0;

    public ShipDamageControlSystem getDamageControl() {
        return damageControl;
    }

    public Warship(UUID shipId, UUID ownerUUID) {
        this.shipId = shipId;
        this.ownerUUID = ownerUUID;
    }

    /**
     * Links in both directions at once: this ship records the parent's id and the parent's child
     * set gains this ship's id.
     */
    public void attachToParent(Warship parent) {
        this.parentShipId = parent.getShipId();
        parent.getChildShipIds().add(this.shipId);
    }

    /**
     * If the parent is not known to the manager, only this ship's parent id is cleared; nothing
     * else changes.
     */
    public void detachFromParent(WarshipManager manager) {
        if (this.parentShipId != null) {
            Warship parent = manager.getWarship(this.parentShipId);
            if (parent != null) parent.getChildShipIds().remove(this.shipId);
            this.parentShipId = null;
        }
    }

    /**
     * Returns this ship, its parent and its own children, but not siblings. For parent A with
     * children B and C, B yields [B, A] while A yields [A, B, C].
     */
    public List<Warship> getConnectedFleet(WarshipManager manager) {
        List<Warship> fleet = new ArrayList<>();
        fleet.add(this);

        if (this.parentShipId != null) {
            Warship parent = manager.getWarship(this.parentShipId);
            if (parent != null) fleet.add(parent);
        }

        for (UUID childId : this.childShipIds) {
            Warship child = manager.getWarship(childId);
            if (child != null && child != this) fleet.add(child);
        }
        return fleet;
    }

    /**
     * Unlike `getConnectedFleet`, this includes siblings by reading the parent's child set, and
     * the Set drops repeats. For B under A with children B and C: {B, A, B, C} becomes {A, B, C}.
     * With a null manager or an unloaded parent, the parent's id is still included but siblings
     * are not.
     */
    public Set<UUID> getAlliedShipIds(WarshipManager manager) {
        Set<UUID> ids = new HashSet<>();
        ids.add(this.shipId);

        if (this.parentShipId != null) {
            ids.add(this.parentShipId);
            if (manager != null) {
                Warship parentWarship = manager.getWarship(this.parentShipId);
                if (parentWarship != null) {
                    ids.addAll(parentWarship.getChildShipIds());
                }
            }
        }
        ids.addAll(this.childShipIds);

        return ids;
    }

    /**
     * Runs damage control first, then crew transfer; the HUD is sent every 40th call.
     */
    public void tick(ServerLevel level, WarshipManager manager) {
        damageControl.tick(level, manager);
        transferSystem.tick(level, manager);

        hudSyncTimer++;
        if (hudSyncTimer >= 40) { // 40 ticks = 2 seconds
            hudSyncTimer = 0;
            syncHudToSeatedPlayers(level, manager);
        }
    }

    /**
     * Builds one HUD payload and sends it to every player whose vehicle sits inside this ship's
     * sub-level. It returns before any zone scanning when nobody is seated.
     */
    private void syncHudToSeatedPlayers(ServerLevel level, WarshipManager manager) {
        List<ServerPlayer> seatedPlayers = new ArrayList<>();

        // Players whose vehicle lies inside this ship's sub-level
        for (ServerPlayer player : level.players()) {
            if (player.getVehicle() != null) {
                BlockPos vehiclePos = player.getVehicle().blockPosition();
                SubLevel subLevel = Sable.HELPER.getContaining(level, vehiclePos);

                if (subLevel != null && subLevel.getUniqueId().equals(this.shipId)) {
                    seatedPlayers.add(player);
                }
            }
        }
        if (seatedPlayers.isEmpty()) return;

        // Counts all four seat kinds; reserve seats count here but not toward the critical total
        // below.
        int totalSeats = repairSeatPositions.size() + reserveSeatPositions.size() + gunnerSeatPositions.size() + loaderSeatPositions.size();

        // Keyed by entity UUID, so crew seen in two overlapping zones, or both directly and
        // through a seat, count once.
        Set<UUID> uniqueCrew = new HashSet<>();
        List<String> damagedZones = new ArrayList<>();

        for (ShipZoneRecord z : zones) {
            // Widened by 1.5 blocks on each side so crew standing at or just past the zone edge
            // are still found.
            AABB bounds = z.getBoundingBox().inflate(1.5);

            // Crew via AABB scan
            for (CrewMemberEntity crew : level.getEntitiesOfClass(CrewMemberEntity.class, bounds)) {
                uniqueCrew.add(crew.getUUID());
            }
            for (SeatEntity seat : level.getEntitiesOfClass(SeatEntity.class, bounds)) {
                if (seat.getFirstPassenger() instanceof CrewMemberEntity crew && crew.isAlive()) {
                    uniqueCrew.add(crew.getUUID());
                }
            }

            // Damage check; storage zones are skipped
            if (z.getType() != ComponentZoneType.STORAGE_ZONE && z.isShowHighlight()) {
                for (Map.Entry<BlockPos, BlockState> entry : z.getOriginalStates().entrySet()) {
                    BlockState current = level.getBlockState(entry.getKey());
                    // Damaged if the block is gone (air) or replaced by a different block.
                    if (current.isAir() || !current.is(entry.getValue().getBlock())) {
                        damagedZones.add(z.getCustomName());
                        break;
                    }
                }
            }
        }

        int activeCrewCount = uniqueCrew.size();
        // Rounded percentage capped at 100: 3 crew on 4 seats gives 75, 5 on 4 gives 125 capped to
        // 100, and a ship with no seats reports 100.
        int crewPercentage = totalSeats > 0 ? (int)Math.min(100, Math.round(((double)activeCrewCount / totalSeats) * 100.0)) : 100;

        // Reserve seats are left out. With 2 repair, 1 gunner, 1 loader and 3 reserve seats, 3
        // crew gives 3 < 4, so `missingCrew` is true.
        int criticalSeats = repairSeatPositions.size() + gunnerSeatPositions.size() + loaderSeatPositions.size();
        boolean missingCrew = activeCrewCount < criticalSeats;

        Map<Item, Integer> missingMaterialsMap = ShipStorageResolver.getMissingMaterials(this, manager, level);
        boolean missingMaterials = !missingMaterialsMap.isEmpty();

        ShipHudPayload payload = new ShipHudPayload(crewPercentage, missingCrew, missingMaterials, damagedZones);
        for (ServerPlayer player : seatedPlayers) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /**
     * Only the first optics zone that has blocks sets the optics position, using the first key its
     * block map yields; later optics zones leave it unchanged.
     */
    public void addZone(ShipZoneRecord zone) {
        this.zones.add(zone);
        if (zone.getType() == ComponentZoneType.OPTICS && this.activeOpticsPos == null) {
            if (!zone.getOriginalStates().isEmpty()) {
                this.activeOpticsPos = zone.getOriginalStates().keySet().iterator().next();
            }
        }
        rebuildSeatCache();
    }

    /**
     * Removes the first zone whose name matches exactly. The optics position is relocated while
     * the zone is still in the list, which is why it is passed as the zone to skip.
     */
    public boolean removeZone(String zoneName) {
        ShipZoneRecord zoneToRemove = null;
        for (ShipZoneRecord zone : zones) {
            if (zone.getCustomName().equals(zoneName)) {
                zoneToRemove = zone;
                break;
            }
        }
        if (zoneToRemove == null) return false;

        // The active optics position is moved only when it lies in the removed zone.
        if (zoneToRemove.getType() == ComponentZoneType.OPTICS && activeOpticsPos != null && zoneToRemove.getOriginalStates().containsKey(activeOpticsPos)) {
            moveActiveOpticsPos(zoneToRemove);
        }
        boolean removed = zones.remove(zoneToRemove);
        rebuildSeatCache();
        return removed;
    }

    /**
     * Moves the active optics position to the first recorded block of the next optics zone other
     * than skipped, or to null if there is none.
     */
    private void moveActiveOpticsPos(ShipZoneRecord skipped) {
        activeOpticsPos = null;
        for (ShipZoneRecord zone : zones) {
            if (zone != skipped && zone.getType() == ComponentZoneType.OPTICS && !zone.getOriginalStates().isEmpty()) {
                activeOpticsPos = zone.getOriginalStates().keySet().iterator().next();
                break;
            }
        }
    }

    /**
     * The clash check ignores case, so renaming "Guns" to "guns" fails: "Guns" itself matches.
     * Finding the old name uses exact case. A blank new name, or one equal to the old name, is
     * rejected outright.
     */
    public boolean renameZone(String oldName, String newName) {
        if (oldName.equals(newName) || newName.isBlank()) return false;
        for (ShipZoneRecord z : zones) {
            if (z.getCustomName().equalsIgnoreCase(newName)) return false;
        }
        for (ShipZoneRecord z : zones) {
            if (z.getCustomName().equals(oldName)) {
                z.setCustomName(newName);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the inclusive box between the two corners and reports whether any non-air block there
     * is already recorded in any zone. Recorded positions that are now air are ignored.
     */
    public boolean hasOverlappingBlocks(ServerLevel level, BlockPos posA, BlockPos posB) {
        BlockPos min = BlockPos.min(posA, posB);
        BlockPos max = BlockPos.max(posA, posB);
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(pos).isAir()) continue;

            for (ShipZoneRecord zone : zones) {
                if (zone.getOriginalStates().containsKey(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adding records each non-air block, including its block-entity NBT when present; a position
     * already in the zone is overwritten and counted as updated. Removing drops recorded positions
     * whatever the world now holds there. An unknown zone name does nothing.
     */
    public void updateZoneBlocks(ServerLevel level, String zoneName, BlockPos posA, BlockPos posB, boolean isAdd, ServerPlayer player) {
        ShipZoneRecord targetZone = null;
        for (ShipZoneRecord z : zones) {
            if (z.getCustomName().equals(zoneName)) {
                targetZone = z;
                break;
            }
        }
        if (targetZone == null) return;

        int addedCount = 0;
        int updatedCount = 0;
        int removedCount = 0;
        BlockPos min = BlockPos.min(posA, posB);
        BlockPos max = BlockPos.max(posA, posB);

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            // `betweenClosed` reuses one mutable position while iterating, so a fixed copy is
            // needed before it is used as a map key.
            BlockPos immutablePos = pos.immutable();

            if (isAdd) {
                BlockState state = level.getBlockState(immutablePos);
                if (!state.isAir()) {
                    CompoundTag tag = null;
                    if (level.getBlockEntity(immutablePos) != null) {
                        tag = level.getBlockEntity(immutablePos).saveWithFullMetadata(level.registryAccess());
                    }

                    boolean existed = targetZone.getOriginalStates().containsKey(immutablePos);
                    targetZone.addBlockData(immutablePos, state, tag);

                    if (existed) {
                        updatedCount++;
                    } else {
                        addedCount++;
                    }
                }
            } else {
                if (targetZone.getOriginalStates().containsKey(immutablePos)) {
                    targetZone.removeBlockData(immutablePos);
                    removedCount++;
                    // Clearing the position here lets the step after the loop pick a new one.
                    if (immutablePos.equals(activeOpticsPos)) activeOpticsPos = null;
                }
            }
        }

        // A removed active optics block hands its place on.
        if (activeOpticsPos == null) moveActiveOpticsPos(null);

        // The counts are reported only to a given player. An emptied zone is also deleted only in
        // that branch; with a null player it stays in the list with no blocks.
        if (player != null) {
            if (isAdd) {
                player.displayClientMessage(Component.translatable("chat.miromex.zone_blocks_added_updated", addedCount, updatedCount, zoneName), true);
            } else {
                player.displayClientMessage(Component.translatable("chat.miromex.zone_blocks_removed", removedCount, zoneName), true);

                if (targetZone.getOriginalStates().isEmpty()) {
                    removeZone(zoneName);
                    player.displayClientMessage(Component.translatable("chat.miromex.zone_deleted", zoneName), true);
                }
            }
        }

        // Redone even after `removeZone` has already rebuilt the caches; rebuilding twice gives
        // the same lists.
        rebuildSeatCache();
    }

    /**
     * Classifies positions by the block recorded in `SEAT_BLOCK` zones, not by what the world
     * currently holds. Blocks of any other class are ignored, and a position recorded in two seat
     * zones is listed twice.
     */
    private void rebuildSeatCache() {
        repairSeatPositions.clear();
        reserveSeatPositions.clear();
        gunnerSeatPositions.clear();
        loaderSeatPositions.clear();

        for (ShipZoneRecord zone : zones) {
            if (zone.getType() == ComponentZoneType.SEAT_BLOCK) {
                for (Map.Entry<BlockPos, BlockState> entry : zone.getOriginalStates().entrySet()) {
                    Block block = entry.getValue().getBlock();
                    if (block instanceof RepairSeatBlock) {
                        repairSeatPositions.add(entry.getKey());
                    } else if (block instanceof ReserveSeatBlock) {
                        reserveSeatPositions.add(entry.getKey());
                    } else if (block instanceof GunnerSeatBlock) {
                        gunnerSeatPositions.add(entry.getKey());
                    } else if (block instanceof LoaderSeatBlock) {
                        loaderSeatPositions.add(entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * Children are stored as a list of compounds, each holding one UUID. Damage control writes
     * into this same tag, so its keys share the ship's key namespace.
     */
    public void save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putUUID("ShipId", shipId);
        if (ownerUUID != null) tag.putUUID("OwnerUUID", ownerUUID);
        tag.putString("TeamName", teamName);
        if (parentShipId != null) tag.putUUID("ParentShipId", parentShipId);

        ListTag childrenList = new ListTag();
        for (UUID child : childShipIds) {
            CompoundTag cTag = new CompoundTag();
            cTag.putUUID("UUID", child);
            childrenList.add(cTag);
        }
        tag.put("Children", childrenList);

        if (activeOpticsPos != null) {
            tag.put("ActiveOpticsPos", NbtUtils.writeBlockPos(activeOpticsPos));
        }

        ListTag zonesList = new ListTag();
        for (ShipZoneRecord zone : zones) {
            zonesList.add(zone.save(provider));
        }
        tag.put("Zones", zonesList);
        damageControl.save(tag);
    }

    /**
     * `ActiveOpticsPos` is read before zones are re-added, so a saved position survives `addZone`.
     * When it is absent, the first optics zone with blocks supplies one.
     */
    public static Warship load(CompoundTag tag, HolderLookup.Provider provider) {
        UUID shipId = tag.getUUID("ShipId");
        UUID ownerId = tag.hasUUID("OwnerUUID") ? tag.getUUID("OwnerUUID") : null;
        Warship ship = new Warship(shipId, ownerId);

        ship.teamName = tag.getString("TeamName");
        if (tag.hasUUID("ParentShipId")) ship.parentShipId = tag.getUUID("ParentShipId");

        if (tag.contains("Children", Tag.TAG_LIST)) {
            ListTag childrenList = tag.getList("Children", Tag.TAG_COMPOUND);
            for (int i = 0; i < childrenList.size(); i++) {
                ship.childShipIds.add(childrenList.getCompound(i).getUUID("UUID"));
            }
        }

        // `readBlockPos` returns an `Optional`; an unreadable entry leaves the position null.
        if (tag.contains("ActiveOpticsPos")) ship.activeOpticsPos = NbtUtils.readBlockPos(tag, "ActiveOpticsPos").orElse(null);

        if (tag.contains("Zones", Tag.TAG_LIST)) {
            ListTag zonesList = tag.getList("Zones", Tag.TAG_COMPOUND);
            for (int i = 0; i < zonesList.size(); i++) {
                ship.addZone(ShipZoneRecord.load(zonesList.getCompound(i), provider));
            }
        }

        ship.damageControl.load(tag);
        // Runs after each `addZone` has already rebuilt the caches; the result is the same.
        ship.rebuildSeatCache();

        return ship;
    }

    /**
     * Repeats the HUD's crew scan but reports each seat kind separately. Missing materials become
     * item stacks carrying their counts and stay empty when the manager is null. The child ids are
     * copied into a new list.
     */
    public ShipSyncPayload createSyncPayload(ServerLevel serverLevel) {
        List<ShipSyncPayload.ZoneInfo> zoneInfos = new ArrayList<>();
        Set<UUID> uniqueCrew = new HashSet<>();

        for (ShipZoneRecord z : zones) {
            zoneInfos.add(new ShipSyncPayload.ZoneInfo(z.getCustomName(), z.getType(), z.getOriginalStates().size(), z.getCenterPos(), z.getPriority(), z.isShowHighlight(), z.isRepairEnabled()));

            AABB zoneBounds = z.getBoundingBox().inflate(1.5);
            for (CrewMemberEntity crew : serverLevel.getEntitiesOfClass(CrewMemberEntity.class, zoneBounds)) {
                uniqueCrew.add(crew.getUUID());
            }
            for (SeatEntity seat : serverLevel.getEntitiesOfClass(SeatEntity.class, zoneBounds)) {
                if (seat.getFirstPassenger() instanceof CrewMemberEntity crew && crew.isAlive()) {
                    uniqueCrew.add(crew.getUUID());
                }
            }
        }

        ShipSyncPayload.CrewStats stats = new ShipSyncPayload.CrewStats(repairSeatPositions.size(), gunnerSeatPositions.size(), reserveSeatPositions.size(), loaderSeatPositions.size(), uniqueCrew.size());

        WarshipManager manager = WarshipManager.get(serverLevel);
        List<ItemStack> missingList = new ArrayList<>();

        if (manager != null) {
            Map<Item, Integer> missingMap = ShipStorageResolver.getMissingMaterials(this, manager, serverLevel);
            missingMap.forEach((item, count) -> {
                ItemStack stack = new ItemStack(item);
                stack.setCount(count);
                missingList.add(stack);
            });
        }

        return new ShipSyncPayload(shipId, teamName, damageControl.isActive(), zoneInfos, new ArrayList<>(childShipIds), stats, missingList);
    }

    public UUID getShipId() { return shipId; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public String getTeamName() { return teamName; }
    public void setTeamName(String teamName) { this.teamName = teamName; }
    public UUID getParentShipId() { return parentShipId; }
    public Set<UUID> getChildShipIds() { return childShipIds; }
    public BlockPos getActiveOpticsPos() { return activeOpticsPos; }
    public void setActiveOpticsPos(BlockPos activeOpticsPos) { this.activeOpticsPos = activeOpticsPos; }
    public List<ShipZoneRecord> getZones() { return zones; }

    /**
     * `Stream.toList` gives an unmodifiable list in zone order, unlike the live list from
     * `getZones`.
     */
    public List<ShipZoneRecord> getZonesByType(ComponentZoneType type) {
        return zones.stream().filter(z -> z.getType() == type).toList();
    }
}
