/*
 * Handles a player's request to load a named blueprint onto the ship that holds a blueprint block.
 * The payload carries only the name and the block position. handle, on the server, checks the
 * request, reads the blueprint file, and replaces the warship's zones with the blueprint's zones
 * re-anchored at that block. Each failed check returns early, some with a chat message and some
 * silently, before any ship state changes.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.block.WarshipBlueprintBlock;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprint;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprintFileManager;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public record WarshipLoadBlueprintPayload(String blueprintName, BlockPos blockPos) implements CustomPacketPayload {
    public static final Type<WarshipLoadBlueprintPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("aeronauticcrewmod", "load_blueprint"));

    public static final StreamCodec<FriendlyByteBuf, WarshipLoadBlueprintPayload> STREAM_CODEC = StreamCodec.ofMember(
            (payload, buf) -> payload.write(buf),
            WarshipLoadBlueprintPayload::new
    );

    public WarshipLoadBlueprintPayload(FriendlyByteBuf buffer) {
        this(buffer.readUtf(), buffer.readBlockPos());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.blueprintName);
        buffer.writeBlockPos(this.blockPos);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(ServerPlayer player) {
        // The name is validated before it is used to read a file; an invalid name gets the same
        // not-found message as a missing file.
        if (!WarshipBlueprintFileManager.isValidBlueprintName(blueprintName)) {
            player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_not_found", blueprintName));
            return;
        }

        ServerLevel level = player.serverLevel();
        // An unloaded position, or a block that is not a blueprint block, ends the request with no
        // message to the player.
        if (!level.isLoaded(blockPos)) return;

        if (!(level.getBlockState(blockPos).getBlock() instanceof WarshipBlueprintBlock)) {
            return;
        }

        var distanceSq = Sable.HELPER.distanceSquaredWithSubLevels(level, player.position(), blockPos.getCenter());
        // A squared distance above 64 means the player is more than 8 blocks from the block's
        // center.
        if (distanceSq > 64.0) return;

        CompoundTag tag = WarshipBlueprintFileManager.loadBlueprint(blueprintName);
        if (tag == null) {
            player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_not_found", blueprintName));
            return;
        }

        SubLevel subLevel = Sable.HELPER.getContaining(level, blockPos);
        if (subLevel == null) {
            player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_needs_sublevel"));
            return;
        }

        WarshipManager manager = WarshipManager.get(level);
        if (manager == null) return;

        Warship warship = manager.getWarship(subLevel.getUniqueId());
        if (warship == null) {
            player.sendSystemMessage(Component.translatable("chat.miromex.ship_data_not_found"));
            return;
        }

        WarshipBlueprint blueprint = WarshipBlueprint.load(tag, level.registryAccess());

        // Every check has passed by this point, so existing zones are dropped only once both a
        // parsed blueprint and a target warship are in hand.
        warship.getZones().clear();

        for (ShipZoneRecord bpZone : blueprint.getZones()) {
            // Each zone is rebuilt as a fresh record from the blueprint's name, type and priority,
            // rather than reusing the blueprint's own object.
            ShipZoneRecord newZone = new ShipZoneRecord(bpZone.getCustomName(), bpZone.getType());
            newZone.setPriority(bpZone.getPriority());

            for (Map.Entry<BlockPos, BlockState> entry : bpZone.getOriginalStates().entrySet()) {
                BlockPos relPos = entry.getKey();
                // Blueprint positions are relative to the blueprint block: with blockPos (10, 64,
                // -5) and a stored offset (2, -1, 3), the block lands at (12, 63, -2).
                BlockPos targetAbsPos = blockPos.offset(relPos);

                // The tag is looked up by the same relative key as the state; a position with no
                // stored tag passes null.
                newZone.addBlockData(targetAbsPos, entry.getValue(), bpZone.getOriginalTags().get(relPos));
            }
            warship.addZone(newZone);
        }

        // Marks the manager dirty so the replaced zones are saved with the level.
        manager.setDirty();

        player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_loaded"));
    }
}
