/*
 * Implements a single-stack selection tool that stores two corner block positions, and the ship
 * they belong to, in its custom data. On the server, clicking a block inside a ship sets corner A,
 * or corner B while sneaking. Both corners are cleared when the clicked ship differs from the
 * stored one. Sneak-using the tool in the air opens a client zone configuration screen, but only
 * once both corners and the ship id are present. The static getters read the same keys that the
 * tooltip displays.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.client.ClientScreenHelper;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ZoneToolItem extends Item {

    public ZoneToolItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos clickedPos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();

        // Only the server edits the stack; client-side uses and uses with no player fall through
        // to SUCCESS with no change.
        if (!level.isClientSide && player != null) {
            SubLevel subLevel = Sable.HELPER.getContaining(level, clickedPos);
            // Corners can only be set on blocks inside a ship sub level.
            if (subLevel == null) {
                player.displayClientMessage(Component.translatable("chat.miromex.not_a_ship")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            UUID shipId = subLevel.getUniqueId();
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

            // Reset if different ship
            if (tag.hasUUID("ShipId") && !tag.getUUID("ShipId").equals(shipId)) {
                // Both corners are cleared together, so a stored pair always belongs to the ship
                // id stored beside it. After a switch, the corner set below is the only one
                // present.
                tag.remove("PosA");
                tag.remove("PosB");
            }

            // The id is written on every click, which also records the ship on a first selection.
            tag.putUUID("ShipId", shipId);

            if (player.isShiftKeyDown()) {
                tag.put("PosB", NbtUtils.writeBlockPos(clickedPos));
                player.displayClientMessage(Component.translatable("chat.miromex.pos_b_set",
                    clickedPos.getX(), clickedPos.getY(), clickedPos.getZ()).withStyle(ChatFormatting.AQUA), true);
            } else {
                tag.put("PosA", NbtUtils.writeBlockPos(clickedPos));
                player.displayClientMessage(Component.translatable("chat.miromex.pos_a_set",
                    clickedPos.getX(), clickedPos.getY(), clickedPos.getZ()).withStyle(ChatFormatting.GOLD), true);
            }

            // The edited copy is written back once, after whichever corner was set.
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isShiftKeyDown()) {
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // All three keys are required. If any is missing, the server warns and the call falls
            // through to the superclass use.
            if (tag.contains("PosA") && tag.contains("PosB") && tag.hasUUID("ShipId")) {
                if (level.isClientSide) {
                    // BlockPos.ZERO is used only when a stored value exists but can't be read.
                    BlockPos a = NbtUtils.readBlockPos(tag, "PosA").orElse(BlockPos.ZERO);
                    BlockPos b = NbtUtils.readBlockPos(tag, "PosB").orElse(BlockPos.ZERO);
                    UUID shipId = tag.getUUID("ShipId");
                    ClientScreenHelper.openZoneConfigScreen(shipId, a, b);
                }
                // The screen opens only on the client, and both sides report success.
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
            } else if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("chat.miromex.selection_incomplete")
                    .withStyle(ChatFormatting.YELLOW), true);
            }
        }
        // Reached when the player is not sneaking or when the selection is incomplete.
        return super.use(level, player, hand);
    }

    public static Optional<BlockPos> getPosA(ItemStack stack) {
        return getPos(stack, "PosA");
    }

    public static Optional<BlockPos> getPosB(ItemStack stack) {
        return getPos(stack, "PosB");
    }

    public static Optional<UUID> getShipId(ItemStack stack) {
        if (!stack.has(DataComponents.CUSTOM_DATA)) return Optional.empty();
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();
        return tag.hasUUID("ShipId") ? Optional.of(tag.getUUID("ShipId")) : Optional.empty();
    }

    /**
     * Shared by getPosA and getPosB. It returns empty when the stack has no custom data or lacks
     * the key.
     */
    private static Optional<BlockPos> getPos(ItemStack stack, String key) {
        if (!stack.has(DataComponents.CUSTOM_DATA)) return Optional.empty();
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();
        return tag.contains(key) ? NbtUtils.readBlockPos(tag, key) : Optional.empty();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The ship id line appears only when an id is set, while each corner always shows either
        // its coordinates from toShortString or a placeholder.
        getShipId(stack).ifPresent(id -> tooltip.add(Component.translatable("tooltip.miromex.ship_id", id.toString().substring(0, 8))
                .withStyle(ChatFormatting.DARK_PURPLE)));
        
        getPosA(stack).ifPresentOrElse(
            pos -> tooltip.add(Component.translatable("tooltip.miromex.pos_a", pos.toShortString()).withStyle(ChatFormatting.GOLD)),
            () -> tooltip.add(Component.translatable("tooltip.miromex.no_pos_a").withStyle(ChatFormatting.DARK_GRAY))
        );

        getPosB(stack).ifPresentOrElse(
            pos -> tooltip.add(Component.translatable("tooltip.miromex.pos_b", pos.toShortString()).withStyle(ChatFormatting.AQUA)),
            () -> tooltip.add(Component.translatable("tooltip.miromex.no_pos_b").withStyle(ChatFormatting.DARK_GRAY))
        );
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
