/*
 * Radio-input handler that aims the linked gunner seats of the main-hand item. On the main thread
 * it reads the stack's custom data and stops unless IsActive is set. It adjusts and stores the
 * target distance from the scroll delta, then sets every linked seat's remote target to a point
 * that far along the player's view, forcing fire when the payload asks.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class RadioInputHandler {

    public static void handle(RadioInputPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            ItemStack mainHand = player.getMainHandItem();
            // Any main-hand item with custom data passes this check; the item type is not checked.
            if (!mainHand.has(DataComponents.CUSTOM_DATA)) return;
            CompoundTag tag = mainHand.getOrDefault(
                    DataComponents.CUSTOM_DATA,
                    CustomData.EMPTY
            ).copyTag();
            if (!tag.getBoolean("IsActive")) return;
            // The distance defaults to 50 when the tag has no TargetDistance.
            double distance = tag.contains("TargetDistance") ? tag.getDouble("TargetDistance") : 50.0;
            // Each scroll unit moves the distance 5 blocks, clamped to the range 5 to 200. For
            // example, 198 plus 2 units gives 208, which is clamped to 200. The clamped value is
            // written back to the stack.
            if (payload.scrollDelta() != 0) {
                distance += payload.scrollDelta() * 5.0;
                distance = Math.max(5, Math.min(distance, 200.0));
                tag.putDouble("TargetDistance", distance);
                mainHand.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
            Vec3 eyePos = player.getEyePosition();
            Vec3 lookVec = player.getLookAngle();
            Vec3 targetPoint = eyePos.add(lookVec.scale(distance));
            ListTag seatList = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);
            Level level = player.level();
            // Walks every linked entry with no cap, skipping entries without a readable Pos and
            // positions that hold no gunner seat.
            for (int i = 0; i < seatList.size(); i++) {
                CompoundTag seatTag = seatList.getCompound(i);
                BlockPos seatPos = NbtUtils.readBlockPos(seatTag, "Pos").orElse(null);
                if (seatPos == null) continue;
                BlockEntity blockEntity = level.getBlockEntity(seatPos);
                if (blockEntity instanceof GunnerSeatBlockEntity seatBe) {
                    seatBe.setRemoteTarget(targetPoint, 10);
                    if (payload.isFiring()) {
                        seatBe.forceFire();
                    }
                }
            }
        });
    }
}
