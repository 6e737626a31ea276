/*
 * Records one named, typed zone of a ship as the block state and, optionally, the block entity tag
 * captured at each position, along with priority, highlight and repair settings. Blocks enter
 * through addBlockData, whether a caller adds them directly or load rebuilds a zone from NBT, so
 * the storage-zone rule on tags applies on both paths. getBoundingBox derives a block-aligned box
 * from the recorded positions, and getCenterPos builds on that box. save and load round-trip the
 * whole record through a CompoundTag, and load falls back to defaults for missing fields.
 */
package com.miromex.aeronauticcrewmod.warship;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ShipZoneRecord {
    private final UUID id;
    private String customName;
    private final ComponentZoneType type;

    // Saved block lookups
    private final Map<BlockPos, BlockState> originalStates = new HashMap<>();
    /**
     * Uses the same immutable position keys as originalStates, and gains an entry only when
     * addBlockData gets a non-null tag for a non-storage zone.
     */
    private final Map<BlockPos, CompoundTag> originalTags = new HashMap<>();

    // Zone config
    private int priority = 3; // Range 1 to 5, default 3
    private boolean showHighlight = true;
    private boolean repairEnabled = true;

    public ShipZoneRecord(String customName, ComponentZoneType type) {
        this(UUID.randomUUID(), customName, type);
    }

    public ShipZoneRecord(UUID id, String customName, ComponentZoneType type) {
        this.id = id;
        this.customName = customName;
        this.type = type;
    }

    /**
     * Re-adding a position overwrites its state, and the else branch clears any earlier tag, so a
     * re-add with a null tag, or any add in a storage zone, leaves no stale tag behind.
     */
    public void addBlockData(BlockPos pos, BlockState state, CompoundTag tag) {
        // An immutable copy is stored so that a mutable BlockPos the caller keeps reusing cannot
        // shift the map key later.
        BlockPos immutable = pos.immutable();
        originalStates.put(immutable, state);
        // Storage zones never keep block entity data
        if (type != ComponentZoneType.STORAGE_ZONE && tag != null) {
            originalTags.put(immutable, tag);
        } else {
            originalTags.remove(immutable);
        }
    }

    /**
     * Lookup goes by BlockPos equality, so a mutable position with the same coordinates still
     * removes both entries.
     */
    public void removeBlockData(BlockPos pos) {
        originalStates.remove(pos);
        originalTags.remove(pos);
    }

    public AABB getBoundingBox() {
        // An empty zone gives a zero-size box at the origin, so getCenterPos then returns the
        // origin.
        if (originalStates.isEmpty()) {
            return new AABB(0, 0, 0, 0, 0, 0);
        }

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (BlockPos pos : originalStates.keySet()) {
            if (pos.getX() < minX) minX = pos.getX();
            if (pos.getY() < minY) minY = pos.getY();
            if (pos.getZ() < minZ) minZ = pos.getZ();
            if (pos.getX() > maxX) maxX = pos.getX();
            if (pos.getY() > maxY) maxY = pos.getY();
            if (pos.getZ() > maxZ) maxZ = pos.getZ();
        }

        // Block coordinates mark a block's minimum corner, so adding 1 to each max covers the last
        // block in full; for example, blocks at x 2 and x 4 give a box from x 2 to x 5.
        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }

    public BlockPos getCenterPos() {
        AABB box = getBoundingBox();
        // For a box from x 2 to x 5 the center is 3.5, and BlockPos.containing floors that to 3.
        return BlockPos.containing(box.getCenter());
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Id", id);
        tag.putString("Name", customName);
        tag.putString("Type", type.name());
        tag.putInt("Priority", priority);
        tag.putBoolean("ShowHighlight", showHighlight);
        tag.putBoolean("RepairEnabled", repairEnabled);

        // Each block is written as a compound with Pos and State, plus Nbt only where a tag is
        // stored.
        ListTag blocksList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : originalStates.entrySet()) {
            CompoundTag bTag = new CompoundTag();
            bTag.put("Pos", NbtUtils.writeBlockPos(entry.getKey()));
            bTag.put("State", NbtUtils.writeBlockState(entry.getValue()));
            CompoundTag blockNbt = originalTags.get(entry.getKey());
            if (blockNbt != null) {
                bTag.put("Nbt", blockNbt);
            }
            blocksList.add(bTag);
        }
        tag.put("Blocks", blocksList);
        return tag;
    }

    public static ShipZoneRecord load(CompoundTag tag, HolderLookup.Provider provider) {
        // A record saved without an Id is given a fresh random UUID.
        UUID zoneId = tag.hasUUID("Id") ? tag.getUUID("Id") : UUID.randomUUID();
        String name = tag.getString("Name");
        // Type must be the exact name of a ComponentZoneType constant; otherwise valueOf throws
        // IllegalArgumentException.
        ComponentZoneType type = ComponentZoneType.valueOf(tag.getString("Type"));
        ShipZoneRecord zone = new ShipZoneRecord(zoneId, name, type);

        // Absent settings keep the constructor defaults (priority 3, highlight and repair on), and
        // setPriority clamps any out-of-range stored value.
        if (tag.contains("Priority")) zone.setPriority(tag.getInt("Priority"));
        if (tag.contains("ShowHighlight")) zone.setShowHighlight(tag.getBoolean("ShowHighlight"));
        if (tag.contains("RepairEnabled")) zone.setRepairEnabled(tag.getBoolean("RepairEnabled"));

        if (tag.contains("Blocks", Tag.TAG_LIST)) {
            ListTag blocksList = tag.getList("Blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blocksList.size(); i++) {
                CompoundTag bTag = blocksList.getCompound(i);
                // A position that cannot be read falls back to BlockPos.ZERO.
                BlockPos pos = NbtUtils.readBlockPos(bTag, "Pos").orElse(BlockPos.ZERO);
                BlockState state = NbtUtils.readBlockState(provider.lookupOrThrow(Registries.BLOCK), bTag.getCompound("State"));
                CompoundTag blockNbt = bTag.contains("Nbt", Tag.TAG_COMPOUND) ? bTag.getCompound("Nbt") : null;
                // Going through addBlockData reapplies the storage-zone rule, so Nbt saved for a
                // storage zone is dropped on load.
                zone.addBlockData(pos, state, blockNbt);
            }
        }
        return zone;
    }

    public UUID getId() { return id; }
    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }
    public ComponentZoneType getType() { return type; }
    /**
     * Returns the live map, so edits made through it skip the immutable-key and storage-zone
     * handling in addBlockData.
     */
    public Map<BlockPos, BlockState> getOriginalStates() { return originalStates; }
    public Map<BlockPos, CompoundTag> getOriginalTags() { return originalTags; }
    public int getPriority() { return priority; }
    /**
     * Clamps to the range 1 to 5: for example, 0 becomes 1 and 9 becomes 5.
     */
    public void setPriority(int priority) { this.priority = Math.max(1, Math.min(5, priority)); }
    public boolean isShowHighlight() { return showHighlight; }
    public void setShowHighlight(boolean showHighlight) { this.showHighlight = showHighlight; }
    public boolean isRepairEnabled() { return repairEnabled; }
    public void setRepairEnabled(boolean repairEnabled) { this.repairEnabled = repairEnabled; }
}
