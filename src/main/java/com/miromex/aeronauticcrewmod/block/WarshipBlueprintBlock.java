/*
 * A blueprint table that, on use, lists the blueprints saved on the server and opens a slotless
 * menu holding that list and the block's position. The server builds its menu directly from the
 * list, while the client rebuilds an equal menu from the buffer written here, so both sides start
 * with the same entries. Placing it also creates a WarshipBlueprintBlockEntity.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.WarshipBlueprintBlockEntity;
import com.miromex.aeronauticcrewmod.client.gui.WarshipBlueprintMenu;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprintFileManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class WarshipBlueprintBlock extends Block implements EntityBlock {

    public WarshipBlueprintBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WarshipBlueprintBlockEntity(pos, state);
    }

    /**
     * The list is read from the server's blueprint folder and sent after the position, in the
     * order WarshipBlueprintMenu reads them.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The folder is read once per use and the menu keeps this list, so a blueprint saved
            // while the menu is open shows only after it is reopened.
            List<WarshipBlueprintFileManager.BlueprintSummary> blueprints = WarshipBlueprintFileManager.getAvailableBlueprints();
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new WarshipBlueprintMenu(id, pos, blueprints),
                    Component.translatable("block.miromex.warship_blueprint")), buf -> {
                buf.writeBlockPos(pos);
                // Each summary is written as two UTF strings, name then icon. Changing this order
                // or adding a field needs the same change in WarshipBlueprintMenu's buffer
                // constructor, or the client reads garbage.
                buf.writeCollection(blueprints, (b, bp) -> {
                    b.writeUtf(bp.name());
                    b.writeUtf(bp.icon());
                });
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
