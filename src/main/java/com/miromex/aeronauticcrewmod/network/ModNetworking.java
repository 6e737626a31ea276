/*
 * Payload wiring for the mod, plus the server-side handling of radio input. register runs when
 * NeoForge fires the payload registration event and binds each payload type to its codec and
 * handler. Most handlers are delegated to ServerPayloadHandler, ClientPayloadHandler or the
 * payloads' own handle methods. Radio input is handled here: it reads the held radio's stored
 * distance, applies scroll, and aims every linked gunner seat at a point along the player's view.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.item.RadioItem;
import net.minecraft.core.BlockPos;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload of the mod with a registrar for "miromex". playToServer entries
 * travel client-to-server, playToClient entries the reverse.
 */
public class ModNetworking {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload registered below goes through this one registrar.
        PayloadRegistrar registrar = event.registrar("miromex");

        // Radio input is dispatched to handleRadioInput in this class.
        registrar.playToServer(RadioInputPayload.TYPE, RadioInputPayload.STREAM_CODEC, ModNetworking::handleRadioInput);
        registrar.playToServer(SaveZonePayload.TYPE, SaveZonePayload.STREAM_CODEC, ServerPayloadHandler::handleSaveZone);
        registrar.playToServer(UpdateZoneBlocksPayload.TYPE, UpdateZoneBlocksPayload.STREAM_CODEC, ServerPayloadHandler::handleUpdateZoneBlocks);

        registrar.playToServer(
                ShipActionPayload.TYPE,
                ShipActionPayload.STREAM_CODEC,
                ServerPayloadHandler::handleShipAction
        );
        registrar.playToServer(
                GunnerSeatNamePayload.TYPE,
                GunnerSeatNamePayload.STREAM_CODEC,
                ServerPayloadHandler::handleGunnerSeatName
        );
        registrar.playToServer(
                RadioRemoveSeatPayload.TYPE,
                RadioRemoveSeatPayload.STREAM_CODEC,
                ServerPayloadHandler::handleRadioRemoveSeat
        );
        registrar.playToServer(
                CannonSightActionPayload.TYPE,
                CannonSightActionPayload.STREAM_CODEC,
                ServerPayloadHandler::handleCannonSightAction
        );
        registrar.playToClient(
                ShipSyncPayload.TYPE,
                ShipSyncPayload.STREAM_CODEC,
                ClientPayloadHandler::handleShipSync
        );
        registrar.playToServer(
                RequestZoneListPayload.TYPE,
                RequestZoneListPayload.STREAM_CODEC,
                ServerPayloadHandler::handleRequestZoneList
        );
        registrar.playToClient(
                SyncZoneListPayload.TYPE,
                SyncZoneListPayload.STREAM_CODEC,
                ClientPayloadHandler::handleSyncZoneList
        );
        registrar.playToClient(
                ShipHudPayload.TYPE,
                ShipHudPayload.STREAM_CODEC,
                ClientPayloadHandler::handleShipHud
        );
        registrar.playToClient(
                ZoneOverlapPromptPayload.TYPE,
                ZoneOverlapPromptPayload.STREAM_CODEC,
                ClientPayloadHandler::handleZoneOverlapPrompt
        );
        // Both blueprint payloads hop to the main thread and only call handle when the sender is a
        // server player. Any other sender is ignored.
        registrar.playToServer(
                WarshipSaveBlueprintPayload.TYPE,
                WarshipSaveBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        payload.handle(serverPlayer);
                    }
                })
        );
        registrar.playToServer(
                WarshipLoadBlueprintPayload.TYPE,
                WarshipLoadBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        payload.handle(serverPlayer);
                    }
                })
        );
        
        // Namerkari
        registrar.playToServer(
                HireRecruitC2SPacket.TYPE,
                HireRecruitC2SPacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );
        // Both recruit packets pass the raw context to the payload's own handle, which does its
        // own enqueueWork. The open-GUI packet is the client-bound direction.
        registrar.playToClient(
                OpenHireGuiS2CPacket.TYPE,
                OpenHireGuiS2CPacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );
    }

    /**
     * Adjusts the held radio's stored target distance by the scroll input, then retargets each
     * linked seat and optionally orders it to fire. The work runs through enqueueWork so that
     * block entities and the item stack are touched on the server's main thread.
     */
    private static void handleRadioInput(RadioInputPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            var mainHand = player.getMainHandItem();

            // The code only proceeds when the main-hand item is a RadioItem that already carries
            // custom data.
            if (mainHand.getItem() instanceof RadioItem && mainHand.has(DataComponents.CUSTOM_DATA)) {
                // Edits are made on this tag and written back onto the stack with set further
                // down.
                CompoundTag tag = mainHand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

                // An inactive radio neither changes the distance nor aims any seat.
                if (!tag.getBoolean("IsActive")) return;

                // A missing distance, or a stored NaN or infinite value, falls back to 50.
                double distance = tag.contains("TargetDistance") ? tag.getDouble("TargetDistance") : 50.0;

                if (!Double.isFinite(distance)) distance = 50.0;

                // Each scroll unit moves the distance by 5 blocks, clamped to the range 10 to 300.
                // For example, 298 plus 1 unit gives 303, which is clamped to 300. A zero or
                // non-finite delta leaves the stored value alone, but aiming still runs.
                if (payload.scrollDelta() != 0 && Double.isFinite(payload.scrollDelta())) {
                    distance += payload.scrollDelta() * 5.0;
                    distance = Math.max(10, Math.min(distance, 300.0));

                    tag.putDouble("TargetDistance", distance);
                    mainHand.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                }

                Vec3 eyePos = player.getEyePosition();
                Vec3 lookVec = player.getLookAngle();
                // The target is the point distance blocks from the eyes along the look direction.
                Vec3 targetPoint = eyePos.add(lookVec.scale(distance));

                Level level = player.level();
                // A list stored with another element type reads as empty.
                ListTag seatList = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);

                // Only the first 32 linked entries are processed, whatever the list length.
                int maxSeats = Math.min(seatList.size(), 32);

                for (int i = 0; i < maxSeats; i++) {
                    // Entries without a readable Pos are skipped.
                    BlockPos seatPos = NbtUtils.readBlockPos(seatList.getCompound(i), "Pos").orElse(null);

                    if (seatPos == null) {
                        continue;
                    }

                    // Positions in unloaded areas are skipped, so only seats already loaded are
                    // retargeted.
                    if (!level.isLoaded(seatPos)) continue;

                    if (level.getBlockEntity(seatPos) instanceof GunnerSeatBlockEntity seatBe) {

                        // Every seat receives the same target point. When the payload's firing
                        // flag is set, each seat is also told to fire.
                        seatBe.setRemoteTarget(targetPoint, 10);

                        if (payload.isFiring()) {
                            seatBe.forceFire();
                        }
                    }
                }
            }
        });
    }
}
