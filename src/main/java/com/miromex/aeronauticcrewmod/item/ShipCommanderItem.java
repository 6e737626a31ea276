/*
 * Implements a single-stack command item that stores one ship's id as the selected flagship in its
 * custom data and works with a WarshipManager on the server. Using it on a block inside a ship
 * selects that ship, creates its Warship record if needed and sends the player a sync payload.
 * Sneak-using it on another ship attaches that ship's Warship under the selected flagship. Using
 * it in the air resends the flagship's sync payload, looked up through the same SelectedFlagshipId
 * key the tooltip reads.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.network.ShipSyncPayload;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.neoforged.neoforge.network.PacketDistributor;

public class ShipCommanderItem extends Item {
    public ShipCommanderItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // All the work is done on the server; the client just reports success.
        if (level.isClientSide) return InteractionResultHolder.success(stack);

        Optional<UUID> selectedFlagshipOpt = getSelectedFlagshipId(stack);
        if (selectedFlagshipOpt.isEmpty()) {
            player.displayClientMessage(Component.translatable("chat.miromex.no_flagship_selected")
                    .withStyle(ChatFormatting.YELLOW), true);
            // The stack is left untouched; a flagship must first be selected by clicking a ship
            // block.
            return InteractionResultHolder.fail(stack);
        }

        ServerLevel serverLevel = (ServerLevel) level;
        WarshipManager manager = WarshipManager.get(serverLevel);
        // A null manager ends the use without any message.
        if (manager == null) return InteractionResultHolder.fail(stack);

        Warship warship = manager.getWarship(selectedFlagshipOpt.get());
        // The stored id can outlive its Warship record, so a missing record is reported and
        // nothing is sent.
        if (warship == null) {
            player.displayClientMessage(Component.translatable("chat.miromex.flagship_missing")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }

        ShipSyncPayload payload = warship.createSyncPayload(serverLevel);
        // The cast holds because this point is reached only on the server.
        PacketDistributor.sendToPlayer((ServerPlayer) player, payload);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // With no player, nothing happens beyond returning SUCCESS.
        if (level.isClientSide || player == null) return InteractionResult.SUCCESS;

        // The clicked block must lie inside a ship sub level that has not been removed; otherwise
        // the click fails with a message.
        SubLevel clickedShip = Sable.HELPER.getContaining(level, clickedPos);
        if (clickedShip == null || clickedShip.isRemoved()) {
            player.displayClientMessage(Component.translatable("chat.miromex.not_a_ship")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        WarshipManager manager = WarshipManager.get(serverLevel);
        if (manager == null) return InteractionResult.FAIL;

        UUID clickedShipId = clickedShip.getUniqueId();
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        // Sneaking routes to attachment, which reads the selected flagship from the tag but never
        // writes the tag back.
        if (player.isShiftKeyDown()) {
            return handleAttachment(player, manager, clickedShipId, tag);
        }

        // Because this uses getOrCreateWarship, selecting an unregistered ship registers it, with
        // the player's UUID passed alongside the ship id. The manager is then marked dirty.
        Warship warship = manager.getOrCreateWarship(clickedShipId, player.getUUID());
        tag.putUUID("SelectedFlagshipId", clickedShipId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        manager.setDirty();

        // Only the first 8 characters of the UUID string are shown, for example "1a2b3c4d" from
        // "1a2b3c4d-...".
        player.displayClientMessage(Component.translatable("chat.miromex.flagship_selected", clickedShipId.toString().substring(0, 8))
                .withStyle(ChatFormatting.GOLD), true);
        
        ShipSyncPayload payload = warship.createSyncPayload(serverLevel);
        PacketDistributor.sendToPlayer((ServerPlayer) player, payload);
        return InteractionResult.SUCCESS;
    }

    private InteractionResult handleAttachment(Player player, WarshipManager manager, UUID clickedShipId, CompoundTag tag) {
        // The checks run in order: a flagship must be selected, it must differ from the clicked
        // ship, and it must still exist in the manager. Each failure returns FAIL with its own
        // message.
        if (!tag.hasUUID("SelectedFlagshipId")) {
            player.displayClientMessage(Component.translatable("chat.miromex.no_flagship_selected")
                    .withStyle(ChatFormatting.YELLOW), true);
            return InteractionResult.FAIL;
        }

        UUID flagshipId = tag.getUUID("SelectedFlagshipId");
        if (flagshipId.equals(clickedShipId)) {
            player.displayClientMessage(Component.translatable("chat.miromex.cannot_link_self")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        Warship flagship = manager.getWarship(flagshipId);
        if (flagship == null) {
            player.displayClientMessage(Component.translatable("chat.miromex.flagship_missing")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // The clicked ship gets a Warship record if it has none, and is then attached under the
        // flagship.
        Warship turretSubShip = manager.getOrCreateWarship(clickedShipId, player.getUUID());
        turretSubShip.attachToParent(flagship);
        manager.setDirty();

        // The false overlay flag sends this confirmation to chat rather than to the action bar.
        player.displayClientMessage(Component.translatable("chat.miromex.turret_attached", 
                clickedShipId.toString().substring(0, 8), flagshipId.toString().substring(0, 8))
                .withStyle(ChatFormatting.GREEN), false);
        return InteractionResult.SUCCESS;
    }

    public static Optional<UUID> getSelectedFlagshipId(ItemStack stack) {
        // Checking has first avoids dereferencing a missing component; a stack without the key
        // yields an empty result.
        if (!stack.has(DataComponents.CUSTOM_DATA)) return Optional.empty();
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();
        return tag.hasUUID("SelectedFlagshipId") ? Optional.of(tag.getUUID("SelectedFlagshipId")) : Optional.empty();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Shows the flagship id, shortened to 8 characters, or a placeholder, followed by two
        // fixed help lines.
        getSelectedFlagshipId(stack).ifPresentOrElse(
                id -> tooltipComponents.add(Component.translatable("tooltip.miromex.active_flagship", id.toString().substring(0, 8))
                        .withStyle(ChatFormatting.LIGHT_PURPLE)),
                () -> tooltipComponents.add(Component.translatable("tooltip.miromex.no_flagship")
                        .withStyle(ChatFormatting.DARK_GRAY))
        );
        tooltipComponents.add(Component.translatable("tooltip.miromex.commander_help_1")
                .withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("tooltip.miromex.commander_help_2")
                .withStyle(ChatFormatting.DARK_AQUA));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}
