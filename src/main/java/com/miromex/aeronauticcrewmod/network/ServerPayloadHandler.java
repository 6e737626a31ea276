/*
 * Handles the mod's client requests on the server: saving and editing warship zones, ship actions,
 * zone list queries, gunner seat naming, and editing radio and cannon sight items in the player's
 * inventory. Each handler defers its body with enqueueWork. Inside it, the handler drops requests
 * from non-server players or with bad input before changing anything. Ship edits get the
 * WarshipManager for the player's level, look up the Warship by UUID, gate it with canEdit, and
 * mark the manager dirty after a change. Replies go back to the sender through PacketDistributor.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.item.RadioItem;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {

    /**
     * Each edge of a saved or updated box may be at most this many blocks, counted inclusively.
     */
    private static final int MAX_ZONE_SIDE = 64;
    /**
     * Upper bound on the block count of the whole box, checked after the per-edge limit.
     */
    private static final long MAX_ZONE_VOLUME = 32768L;
    /**
     * isValidZoneName rejects any zone name longer than this.
     */
    private static final int MAX_ZONE_NAME_LENGTH = 64;

    /**
     * Edges are counted inclusively. Corners (0,0,0) and (63,7,63) give 64×8×64 = 32768 and pass,
     * while (0,0,0) and (63,8,63) give 64×9×64 = 36864 and fail. The long casts keep the
     * subtraction and the product from overflowing int on far-apart coordinates.
     */
    private static boolean isSelectionWithinLimits(BlockPos posA, BlockPos posB) {
        long dx = Math.abs((long) posA.getX() - posB.getX()) + 1L;
        long dy = Math.abs((long) posA.getY() - posB.getY()) + 1L;
        long dz = Math.abs((long) posA.getZ() - posB.getZ()) + 1L;
        return dx <= MAX_ZONE_SIDE && dy <= MAX_ZONE_SIDE && dz <= MAX_ZONE_SIDE
                && dx * dy * dz <= MAX_ZONE_VOLUME;
    }

    /**
     * Rejects null, empty or whitespace-only names, and any name over MAX_ZONE_NAME_LENGTH
     * characters.
     */
    private static boolean isValidZoneName(String name) {
        return name != null && !name.isBlank() && name.length() <= MAX_ZONE_NAME_LENGTH;
    }

    /** A ship is edited only by its owner; a ship saved without one is open to all. */
    private static boolean canEdit(Warship warship, ServerPlayer player) {
        return warship.getOwnerUUID() == null || warship.getOwnerUUID().equals(player.getUUID());
    }

    public static void handleSaveZone(final SaveZonePayload data, final IPayloadContext context) {
        // enqueueWork runs the body on the main server thread, where reading blocks and changing
        // warships is allowed.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The payload checks run before any world or manager lookup.
                if (!isValidZoneName(data.zoneName()) || !isSelectionWithinLimits(data.posA(), data.posB()))
                    return;
                ServerLevel level = player.serverLevel();
                WarshipManager manager = WarshipManager.get(level);
                if (manager == null) return;

                SubLevel shipSubLevel = Sable.HELPER.getContaining(level, data.posA());
                // The selection must lie on the ship it is saved to.
                if (shipSubLevel == null || !shipSubLevel.getUniqueId().equals(data.shipId())) return;
                // All later block reads use the sub-level's own level rather than the player's.
                ServerLevel targetLevel = (ServerLevel) shipSubLevel.getLevel();

                // The player's UUID is passed to getOrCreateWarship. canEdit is still checked
                // afterwards, so a returned ship owned by someone else rejects the request.
                Warship warship = manager.getOrCreateWarship(data.shipId(), player.getUUID());
                if (!canEdit(warship, player)) return;

                // Without forceCreate, any overlap stops the save. The selection goes back in a
                // ZoneOverlapPromptPayload without the two flags, and nothing is stored until a
                // request arrives with forceCreate set.
                if (!data.forceCreate() && warship.hasOverlappingBlocks(targetLevel, data.posA(), data.posB())) {
                    PacketDistributor.sendToPlayer(player, new ZoneOverlapPromptPayload(
                            data.shipId(), data.zoneName(), data.zoneType(), data.posA(), data.posB(), data.priority()));
                    return;
                }

                // Holds every position already held by any zone, built only when onlyUnique is
                // set. A HashSet keeps the per-block membership test constant time.
                Set<BlockPos> occupiedPositions = new HashSet<>();
                if (data.onlyUnique()) {
                    for (ShipZoneRecord existingZone : warship.getZones()) {
                        occupiedPositions.addAll(existingZone.getOriginalStates().keySet());
                    }
                }

                ShipZoneRecord newZone = new ShipZoneRecord(data.zoneName(), data.zoneType());
                newZone.setPriority(data.priority());

                // min and max normalise the corners, so the box is the same whichever corner
                // arrived as posA.
                BlockPos min = BlockPos.min(data.posA(), data.posB());
                BlockPos max = BlockPos.max(data.posA(), data.posB());
                for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
                    // betweenClosed reuses one mutable position for every step, so a copy is taken
                    // before it is used as a set member or stored key.
                    BlockPos immutable = pos.immutable();
                    // Unloaded positions are skipped, not read, so part of the box can be left out
                    // of the zone.
                    if (!targetLevel.isLoaded(immutable)) continue;

                    // Пропускаем закрашенное, если стоит галочка Only Unique
                    if (data.onlyUnique() && occupiedPositions.contains(immutable)) continue;

                    BlockState state = targetLevel.getBlockState(immutable);
                    // Air is never stored, so the saved count covers non-air blocks only.
                    if (state.isAir()) continue;

                    // tag also stays null for blocks that have no block entity.
                    CompoundTag tag = null;
                    // Сохраняем NBT блок-сущностей, кроме зон STORAGE_ZONE.
                    if (data.zoneType() != ComponentZoneType.STORAGE_ZONE) {
                        if (targetLevel.getBlockEntity(immutable) != null) {
                            tag = targetLevel.getBlockEntity(immutable).saveWithFullMetadata(targetLevel.registryAccess());
                        }
                    }
                    newZone.addBlockData(immutable, state, tag);
                }

                // A zone with no captured blocks is never added. The same message appears whether
                // the emptiness came from onlyUnique, air or unloaded chunks.
                if (!newZone.getOriginalStates().isEmpty()) {
                    warship.addZone(newZone);
                    manager.setDirty();
                    // The final true shows the message above the hotbar rather than in chat.
                    player.displayClientMessage(Component.translatable("chat.miromex.zone_saved", data.zoneName(), newZone.getOriginalStates().size()).withStyle(ChatFormatting.GREEN), true);
                } else {
                    player.displayClientMessage(Component.translatable("chat.miromex.zone_empty_after_unique"), true);
                }
            }
        });
    }

    /**
     * Passes the box, zone name and isAdd flag to Warship.updateZoneBlocks. Unlike saving, it uses
     * getWarship, so an unknown ship UUID is ignored rather than created. The manager is marked
     * dirty whether or not any block changed.
     */
    public static void handleUpdateZoneBlocks(final UpdateZoneBlocksPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (!isSelectionWithinLimits(data.posA(), data.posB())) return;
                ServerLevel level = player.serverLevel();
                WarshipManager manager = WarshipManager.get(level);
                if (manager == null) return;

                Warship warship = manager.getWarship(data.shipId());
                if (warship == null || !canEdit(warship, player)) return;

                SubLevel ship = Sable.HELPER.getContaining(level, data.posA());
                if (ship == null || !ship.getUniqueId().equals(data.shipId())) return;
                ServerLevel targetLevel = (ServerLevel) ship.getLevel();

                warship.updateZoneBlocks(targetLevel, data.zoneName(), data.posA(), data.posB(), data.isAdd(), player);
                manager.setDirty();
            }
        });
    }

    /**
     * Applies one ShipActionPayload action to an existing ship the player can edit. The two repair
     * toggles always mark the manager dirty; the other branches do so only when they found
     * something to change.
     */
    public static void handleShipAction(final ShipActionPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                WarshipManager manager = WarshipManager.get(level);
                if (manager == null) return;
                Warship warship = manager.getWarship(data.shipId());
                if (warship == null || !canEdit(warship, player)) return;

                switch (data.action()) {
                    case DELETE_ZONE -> {
                        if (warship.removeZone(data.zoneName())) {
                            manager.setDirty();
                        }
                    }
                    case TOGGLE_REPAIR -> {
                        // The new state is the inverse of the current one, so repeated packets
                        // alternate it.
                        boolean newState = !warship.getDamageControl().isActive();
                        warship.getDamageControl().setActive(newState, manager);
                        manager.setDirty();
                        player.displayClientMessage(Component.translatable("chat.miromex.damage_control", Component.translatable(newState ? "gui.miromex.enabled" : "gui.miromex.disabled")), true);
                    }
                    case CHANGE_PRIORITY -> {
                        for (ShipZoneRecord zone : warship.getZones()) {
                            // Only the first zone with a matching name changes; break stops the
                            // search.
                            if (zone.getCustomName().equals(data.zoneName())) {
                                zone.setPriority(data.priority());
                                manager.setDirty();
                                break;
                            }
                        }
                    }
                    case CREATIVE_REPAIR -> {
                        if (player.isCreative()) {
                            // This branch also takes its new state from isActive and passes it to
                            // setCreativeActive. Players not in creative mode get no change and no
                            // message.
                            boolean newState = !warship.getDamageControl().isActive();
                            warship.getDamageControl().setCreativeActive(newState, manager);
                            manager.setDirty();
                            player.displayClientMessage(Component.translatable("chat.miromex.creative_repair", Component.translatable(newState ? "gui.miromex.enabled" : "gui.miromex.disabled")), true);
                        }
                    }
                    case RENAME_ZONE -> {
                        // zoneName carries the old and new names joined by a NUL character;
                        // "Bow\0Stern" splits into ["Bow", "Stern"]. The limit of 2 keeps any
                        // later NUL inside the new name. Without a separator the array has length
                        // 1 and nothing happens. Only the new name goes through isValidZoneName.
                        String[] parts = data.zoneName().split("\0", 2);
                        if (parts.length == 2 && isValidZoneName(parts[1]) && warship.renameZone(parts[0], parts[1])) {
                            manager.setDirty();
                        }
                    }
                    case TOGGLE_HIGHLIGHT -> {
                        // findFirst limits the flip to the first zone with that name. With no
                        // match, the manager is not marked dirty.
                        warship.getZones().stream().filter(z -> z.getCustomName().equals(data.zoneName())).findFirst().ifPresent(z -> {
                            z.setShowHighlight(!z.isShowHighlight());
                            manager.setDirty();
                        });
                    }
                    case TOGGLE_ZONE_REPAIR -> {
                        warship.getZones().stream().filter(z -> z.getCustomName().equals(data.zoneName())).findFirst().ifPresent(z -> {
                            z.setRepairEnabled(!z.isRepairEnabled());
                            manager.setDirty();
                        });
                    }
                }
            }
        });
    }

    /**
     * Replies with the ship's zone names in getZones order, echoing the UUID and both corners. A
     * missing manager or ship still gets a reply, with an empty list.
     */
    public static void handleRequestZoneList(final RequestZoneListPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                WarshipManager manager = WarshipManager.get(level);
                List<String> zoneNames = new ArrayList<>();
                if (manager != null) {
                    Warship warship = manager.getWarship(data.shipId());
                    if (warship != null) {
                        for (ShipZoneRecord z : warship.getZones()) {
                            zoneNames.add(z.getCustomName());
                        }
                    }
                }
                PacketDistributor.sendToPlayer(player, new SyncZoneListPayload(data.shipId(), data.posA(), data.posB(), zoneNames));
            }
        });
    }

    /**
     * Sets the name of a gunner seat block entity near the player.
     */
    public static void handleGunnerSeatName(final GunnerSeatNamePayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Drops null names and names over 64 characters.
                if (data.name() == null || data.name().length() > 64) return;
                ServerLevel level = player.serverLevel();
                SubLevel ship = Sable.HELPER.getContaining(level, data.pos());
                // A position inside a ship sub-level is looked up in that sub-level's level; any
                // other position is looked up in the player's own level.
                ServerLevel targetLevel = (ship != null) ? (ServerLevel) ship.getLevel() : level;

                // Checked first so the block entity lookup never touches an unloaded chunk.
                if (!targetLevel.isLoaded(data.pos())) return;

                // [БЕЗОПАСНОСТЬ] Проверка расстояния защищает от удаленных атак.
                if (Sable.HELPER.distanceSquaredWithSubLevels(level, player.position(), data.pos().getCenter()) > 64.0D) return;

                // The preceding distance test compares squared distance, so 64.0 allows up to 8
                // blocks. A block entity that is not a GunnerSeatBlockEntity is left alone.
                if (targetLevel.getBlockEntity(data.pos()) instanceof GunnerSeatBlockEntity seat) {
                    seat.setSeatName(data.name());
                }
            }
        });
    }

    /**
     * Removes one linked seat entry from a RadioItem in the given slot.
     */
    public static void handleRadioRemoveSeat(final RadioRemoveSeatPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack stack = ItemStack.EMPTY;
                // Slot -1 means the offhand, and other ids must fall inside the inventory. Any
                // other id leaves the stack EMPTY, which fails the RadioItem check.
                if (data.slotId() == -1) {
                    stack = player.getOffhandItem();
                } else if (data.slotId() >= 0 && data.slotId() < player.getInventory().getContainerSize()) {
                    stack = player.getInventory().getItem(data.slotId());
                }
                if (stack.getItem() instanceof RadioItem) {
                    CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                    if (customData != null) {
                        // copyTag returns a copy, so edits take effect only once stack.set writes
                        // it back as a new CustomData.
                        CompoundTag tag = customData.copyTag();
                        // getList returns an empty list when LinkedSeats is missing or is not a
                        // compound list, so nothing is removed in that case.
                        ListTag seatList = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);

                        for (int i = 0; i < seatList.size(); i++) {
                            CompoundTag seatTag = seatList.getCompound(i);
                            Optional<BlockPos> savedPos = NbtUtils.readBlockPos(seatTag, "Pos");
                            if (savedPos.isPresent() && savedPos.get().equals(data.seatPos())) {
                                // Only the first entry with a matching Pos is removed. Breaking
                                // right away also avoids skipping the element that shifts into
                                // index i.
                                seatList.remove(i);
                                break;
                            }
                        }
                        // The list is written back even when no entry matched.
                        tag.put("LinkedSeats", seatList);
                        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                    }
                }
            }
        });
    }

    /**
     * Reorders or removes one cannon entry on a CannonSightItem, resolving the slot the same way
     * as the radio handler.
     */
    public static void handleCannonSightAction(final CannonSightActionPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack stack = ItemStack.EMPTY;
                if (data.slotId() == -1) {
                    stack = player.getOffhandItem();
                } else if (data.slotId() >= 0 && data.slotId() < player.getInventory().getContainerSize()) {
                    stack = player.getInventory().getItem(data.slotId());
                }

                if (stack.getItem() instanceof CannonSightItem) {
                    // The entries are copied into an ArrayList so they can be swapped or removed,
                    // whatever kind of list getCannonEntries returns.
                    List<CannonSightItem.CannonEntry> entries = new ArrayList<>(CannonSightItem.getCannonEntries(stack));
                    int idx = data.index();
                    // Out-of-range indices are ignored. With [A, B, C], MOVE_UP at 1 gives [B, A,
                    // C], while MOVE_UP at 0 and MOVE_DOWN at 2 change nothing.
                    if (idx >= 0 && idx < entries.size()) {
                        switch (data.action()) {
                            case CannonSightActionPayload.ACTION_MOVE_UP -> {
                                if (idx > 0) Collections.swap(entries, idx, idx - 1);
                            }
                            case CannonSightActionPayload.ACTION_MOVE_DOWN -> {
                                if (idx < entries.size() - 1) Collections.swap(entries, idx, idx + 1);
                            }
                            case CannonSightActionPayload.ACTION_REMOVE -> {
                                entries.remove(idx);
                            }
                        }
                        // Saved for every in-range index, even when the action changed nothing or
                        // matched no case.
                        CannonSightItem.saveCannonEntries(stack, entries);
                    }
                }
            }
        });
    }
}
