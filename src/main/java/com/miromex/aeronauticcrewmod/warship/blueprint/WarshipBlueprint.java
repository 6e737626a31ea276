/*
 * Holds a reusable copy of a warship's zones, with block positions stored as offsets from a chosen
 * centre, plus an icon id, and converts it to and from NBT. createFromWarship builds it from a
 * live ship; save and load round-trip the Icon string and the Zones list.
 */
package com.miromex.aeronauticcrewmod.warship.blueprint;

import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

public class WarshipBlueprint {
    private final List<ShipZoneRecord> zones = new ArrayList<>();

    private String icon = "minecraft:map";

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    /**
     * Copies each zone's name, type, priority, highlight and repair flags and its original block
     * states; positions become absolutePos minus centerPos, e.g. (105, 64, -20) with centre (100,
     * 60, -20) gives (5, 4, 0). The tag looked up per position is null when the zone stores none
     * there.
     */
    public static WarshipBlueprint createFromWarship(Warship warship, BlockPos centerPos) {
        WarshipBlueprint blueprint = new WarshipBlueprint();

        for (ShipZoneRecord originalZone : warship.getZones()) {
            ShipZoneRecord relativeZone = new ShipZoneRecord(originalZone.getCustomName(), originalZone.getType());

            relativeZone.setPriority(originalZone.getPriority());
            relativeZone.setShowHighlight(originalZone.isShowHighlight());
            relativeZone.setRepairEnabled(originalZone.isRepairEnabled());

            for (Map.Entry<BlockPos, BlockState> entry : originalZone.getOriginalStates().entrySet()) {
                BlockPos absolutePos = entry.getKey();
                BlockState state = entry.getValue();
                CompoundTag tag = originalZone.getOriginalTags().get(absolutePos);

                BlockPos relativePos = absolutePos.subtract(centerPos);
                relativeZone.addBlockData(relativePos, state, tag);
            }

            blueprint.zones.add(relativeZone);
        }

        return blueprint;
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Icon", icon);
        ListTag zonesList = new ListTag();
        for (ShipZoneRecord zone : zones) zonesList.add(zone.save(provider));
        tag.put("Zones", zonesList);
        return tag;
    }

    public static WarshipBlueprint load(CompoundTag tag, HolderLookup.Provider provider) {
        WarshipBlueprint blueprint = new WarshipBlueprint();
        // A missing Icon keeps the default minecraft:map, and a missing Zones list gives an empty
        // blueprint rather than failing.
        if (tag.contains("Icon")) blueprint.icon = tag.getString("Icon");
        if (tag.contains("Zones", Tag.TAG_LIST)) {
            ListTag zonesList = tag.getList("Zones", Tag.TAG_COMPOUND);
            for (int i = 0; i < zonesList.size(); i++) blueprint.zones.add(ShipZoneRecord.load(zonesList.getCompound(i), provider));
        }
        return blueprint;
    }

    /**
     * Returns the live list, so changes by callers affect what save writes.
     */
    public List<ShipZoneRecord> getZones() { return zones; }
}
