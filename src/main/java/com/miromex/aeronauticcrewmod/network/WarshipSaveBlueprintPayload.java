/*
 * Handles a player's request to save the zones of the ship under a blueprint block as a named
 * blueprint file with an icon. handle runs the same name, loaded-position, block-type and 8-block
 * distance checks as the load handler. It then builds the blueprint from the warship, anchored at
 * the block position, serializes it with the level's registry access, and writes it through the
 * file manager.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.block.WarshipBlueprintBlock;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprint;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprintFileManager;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public record WarshipSaveBlueprintPayload(String blueprintName, String icon, BlockPos blockPos) implements CustomPacketPayload {
    public static final Type<WarshipSaveBlueprintPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("aeronauticcrewmod", "save_blueprint"));

    public static final StreamCodec<FriendlyByteBuf, WarshipSaveBlueprintPayload> STREAM_CODEC = StreamCodec.ofMember(
            (payload, buf) -> payload.write(buf),
            WarshipSaveBlueprintPayload::new
    );

    public WarshipSaveBlueprintPayload(FriendlyByteBuf buffer) {
        this(buffer.readUtf(), buffer.readUtf(), buffer.readBlockPos());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(this.blueprintName);
        buffer.writeUtf(this.icon);
        buffer.writeBlockPos(this.blockPos);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(ServerPlayer player) {
        // The name is checked first because it is handed to the file manager as the save target.
        if (!WarshipBlueprintFileManager.isValidBlueprintName(blueprintName)) {
            player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_not_found", blueprintName));
            return;
        }

        ServerLevel level = player.serverLevel();
        if (!level.isLoaded(blockPos)) return;

        if (!(level.getBlockState(blockPos).getBlock() instanceof WarshipBlueprintBlock)) {
            return;
        }

        var distanceSq = Sable.HELPER.distanceSquaredWithSubLevels(level, player.position(), blockPos.getCenter());
        // A squared distance over 64 means the player is farther than 8 blocks from the block
        // center.
        if (distanceSq > 64.0) return;

        SubLevel subLevel = Sable.HELPER.getContaining(level, blockPos);
        if (subLevel != null) {
            WarshipManager manager = WarshipManager.get(level);
            Warship warship = manager != null ? manager.getWarship(subLevel.getUniqueId()) : null;
            if (warship != null) {
                // The blueprint block's position is passed in as the anchor, the counterpart of
                // the offset the load handler adds back.
                WarshipBlueprint blueprint = WarshipBlueprint.createFromWarship(warship, blockPos);
                blueprint.setIcon(icon);
                CompoundTag data = blueprint.save(level.registryAccess());
                // The success message is sent only when saveBlueprint returns true; in both cases
                // the method returns here.
                if (WarshipBlueprintFileManager.saveBlueprint(blueprintName, data)) {
                    player.sendSystemMessage(Component.translatable("chat.miromex.blueprint_saved", blueprintName));
                }
                return;
            }
        }

        // Reached when the block sits on no sublevel, the level has no manager, or the sublevel
        // has no warship; all three cases share this message.
        player.sendSystemMessage(Component.translatable("chat.miromex.block_not_on_ship"));
    }
}
