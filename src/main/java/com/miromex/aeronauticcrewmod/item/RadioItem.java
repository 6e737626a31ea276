/*
 * Implements a radio item whose state lives in the stack's custom data: a list of linked gunner
 * seat positions with names, an on/off flag and an aim distance. Sneak-using opens a client
 * screen. Using it on a gunner seat on the server appends that seat to the list, and any other use
 * flips the on/off flag. While active and held in the selected slot or off hand, the server tick
 * projects a point along the player's view and passes it to each linked seat that still has a
 * gunner seat block entity; when not held, the flag is cleared.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.block.GunnerSeatBlock;
import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.client.ClientScreenHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class RadioItem extends Item {
    
    public RadioItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();
        BlockState state = level.getBlockState(pos);

        // Sneaking takes priority over every other branch, even on a gunner seat, so a seat can't
        // be linked while sneaking. The screen opens only on the client, while the server just
        // reports success.
        if (player != null && player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                openRadioMenu(player, stack, context.getHand());
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        // Linking and toggling below run only on the server; the client returns SUCCESS without
        // changing the stack.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (state.getBlock() instanceof GunnerSeatBlock) {
            // copyTag gives a separate copy, so edits below only take effect once the tag is
            // written back with stack.set. A missing LinkedSeats key reads as an empty list.
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            ListTag linkedSeats = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);

            // A list already holding 32 entries is handled like a duplicate, so no further seat is
            // added and the already-linked message is shown. Otherwise each entry's Pos is
            // compared with the clicked position, and entries without a readable Pos are skipped.
            boolean isDuplicate = (linkedSeats.size() >= 32);
            if (!isDuplicate) {
                for (int i = 0; i < linkedSeats.size(); i++) {
                    CompoundTag seatCompound = linkedSeats.getCompound(i);
                    if (seatCompound.contains("Pos")) {
                        Optional<BlockPos> seatPosOpt = NbtUtils.readBlockPos(seatCompound, "Pos");
                        if (seatPosOpt.isPresent()) {
                            if (pos.equals(seatPosOpt.get())) {
                                isDuplicate = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (!isDuplicate) {
                CompoundTag newSeatLink = new CompoundTag();
                newSeatLink.put("Pos", NbtUtils.writeBlockPos(pos));
                
                // The name is captured once at link time, so a seat renamed later keeps its old
                // name in this list. Without a gunner seat block entity at the position, the
                // fallback name is stored.
                if (level.getBlockEntity(pos) instanceof GunnerSeatBlockEntity seat) {
                    newSeatLink.putString("Name", seat.getSeatName());
                } else {
                    newSeatLink.putString("Name", "Unknown Seat");
                }
                
                // The list is put back under its key because it came from the copied tag; entries
                // stay in link order.
                linkedSeats.add(newSeatLink);
                tag.put("LinkedSeats", linkedSeats);
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                
                if (player != null) {
                    // The final true shows the message in the action bar rather than in chat.
                    player.displayClientMessage(Component.translatable("chat.miromex.seat_linked",
                        pos.getX(), pos.getY(), pos.getZ()).withStyle(ChatFormatting.GREEN), true);
                }
            } else if (player != null) {
                player.displayClientMessage(Component.translatable("chat.miromex.seat_already_linked")
                    .withStyle(ChatFormatting.RED), true);
            }
            return InteractionResult.SUCCESS;
        }

        // Reached only on the server for a block that is not a gunner seat, so this result is
        // always the server-side value.
        toggleRadio(stack);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        
        // Unlike in useOn, the toggle below runs on both client and server, and each side edits
        // its own stack.
        if (player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                openRadioMenu(player, stack, hand);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        
        toggleRadio(stack);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    private void toggleRadio(ItemStack stack) {
        // A missing IsActive reads as false, so the first toggle turns the radio on.
        // TargetDistance is seeded with 50.0 only when absent, which keeps any value already set.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean isActive = tag.getBoolean("IsActive");
        tag.putBoolean("IsActive", !isActive);
        if (!tag.contains("TargetDistance")) tag.putDouble("TargetDistance", 50.0);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private void openRadioMenu(Player player, ItemStack stack, InteractionHand hand) {
        if (player.level().isClientSide()) {
            // The main hand maps to the selected hotbar slot index; the off hand is passed as -1.
            int slotIndex = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : -1;
            ClientScreenHelper.openRadioScreen(slotIndex, stack);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean isActive = tag.getBoolean("IsActive");
        tooltipComponents.add(Component.translatable(isActive ? "tooltip.miromex.radio_active" : "tooltip.miromex.radio_inactive")
                .withStyle(isActive ? ChatFormatting.GREEN : ChatFormatting.RED));
        
        String groupName = tag.getString("GroupName");
        if (!groupName.isEmpty()) tooltipComponents.add(Component.translatable("tooltip.miromex.radio_group", groupName).withStyle(ChatFormatting.GOLD));
        
        int count = tag.getList("LinkedSeats", Tag.TAG_COMPOUND).size();
        tooltipComponents.add(Component.translatable("tooltip.miromex.radio_linked_seats", count).withStyle(ChatFormatting.GRAY));
        
        // This uses the same 50.0 fallback as toggleRadio and inventoryTick, so a radio that was
        // never toggled shows 50.0.
        double distance = tag.contains("TargetDistance") ? tag.getDouble("TargetDistance") : 50.0;
        tooltipComponents.add(Component.translatable("tooltip.miromex.radio_distance", 
                String.format("%.1f", distance)).withStyle(ChatFormatting.DARK_AQUA));
        
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!level.isClientSide && entity instanceof Player player) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            
            if (customData != null) {
                CompoundTag tag = customData.copyTag();
                // The main hand counts only through isSelected; the off hand is matched by object
                // identity with the ticked stack.
                boolean isHeld = isSelected || player.getOffhandItem() == stack;
                boolean isActive = tag.getBoolean("IsActive");
                
                if (isActive) {
                    if (isHeld) {
                        double distance = tag.contains("TargetDistance") ? tag.getDouble("TargetDistance") : 50.0;
                        // Example: an eye at (0, 65, 0) looking along +X with distance 50 gives a
                        // target of (50, 65, 0).
                        Vec3 targetPoint = player.getEyePosition().add(player.getLookAngle().scale(distance));
                        ListTag linkedSeats = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);
                        
                        // The same lifetime value is passed to every linked seat on each server
                        // tick that the radio is active and held.
                        int timeToLive = 5; 
                        
                        for (int i = 0; i < linkedSeats.size(); i++) {
                            CompoundTag seatNbt = linkedSeats.getCompound(i);
                            BlockPos seatPos = NbtUtils.readBlockPos(seatNbt, "Pos").orElse(null);
                            // Entries whose position is unreadable, or no longer holds a gunner
                            // seat block entity, are skipped but left in the list.
                            if (seatPos != null && level.getBlockEntity(seatPos) instanceof GunnerSeatBlockEntity seat) {
                                seat.setRemoteTarget(targetPoint, timeToLive);
                            }
                        }
                        
                        // The status line is sent once every 10 ticks of the player's tick
                        // counter, not every tick.
                        if (player.tickCount % 10 == 0) {
                            Component msg = Component.translatable("chat.miromex.radio_aim_distance")
                                    .withStyle(ChatFormatting.GRAY)
                                    .append(Component.translatable("chat.miromex.radio_distance_value", String.format("%.1f", distance)).withStyle(ChatFormatting.AQUA))
                                    .append(Component.translatable("chat.miromex.radio_seats_count", linkedSeats.size()).withStyle(ChatFormatting.DARK_GREEN));
                            player.displayClientMessage(msg, true);
                        }
                    } else {
                        // An active radio that is not held is switched off and written back, and
                        // the early return skips the superclass tick in this case.
                        tag.putBoolean("IsActive", false);
                        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                        return;
                    }
                }
            }
        }
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }
}
