// Stand-in for Minecraft's BlockItem: an item that places its block (state for placement, then setPlacedBy).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext ctx = updatePlacementContext(context);
        if (ctx == null) return InteractionResult.FAIL;
        BlockState state = getPlacementState(ctx);
        if (state == null || !placeBlock(ctx, state)) return InteractionResult.FAIL;
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        // Only setPlacedBy runs here; Minecraft also applies the stack's block state and block
        // entity data and plays the place sound.
        if (placed.is(state.getBlock())) placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        stack.consume(1, player);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Nullable public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) { return context; }

    @Nullable protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    /**
     * Only survival is checked here; Minecraft also requires the spot to be free of entities.
     */
    protected boolean canPlace(BlockPlaceContext context, BlockState state) { return state.canSurvive(context.getLevel(), context.getClickedPos()); }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) { return context.getLevel().setBlock(context.getClickedPos(), state, 11); }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }

}
