/*
 * A director block that can mount on a floor, wall or ceiling, remembers one horizontal facing and
 * carries a TurretDirectorBlockEntity. Placement turns the clicked face and the player's look into
 * the FACE and FACING state values. The constructor's default of floor facing north applies
 * wherever no placement context sets them.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.TurretDirectorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

public class TurretDirectorBlock extends Block implements EntityBlock {
    /**
     * Both properties are the shared vanilla ones, so their value names in blockstate files are
     * the standard attach-face and horizontal-facing names.
     */
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TurretDirectorBlock(BlockBehaviour.Properties props) {
        super(props);
        // The Block constructor has already built stateDefinition through
        // createBlockStateDefinition, so FACE and FACING exist here and each needs a default
        // value.
        registerDefaultState(stateDefinition.any().setValue(FACE, AttachFace.FLOOR).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING);
    }

    /**
     * The top of a block gives FLOOR and its underside CEILING, both facing where the player
     * looks. A side gives WALL, facing away from that side.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction clicked = context.getClickedFace();
        AttachFace face = clicked == Direction.UP ? AttachFace.FLOOR
                : clicked == Direction.DOWN ? AttachFace.CEILING : AttachFace.WALL;
        // Example: clicking the east side of a block gives WALL facing EAST, pointing away from
        // that block. Clicking a block's top while looking south gives FLOOR facing SOUTH.
        Direction facing = face == AttachFace.WALL ? clicked : context.getHorizontalDirection();
        return defaultBlockState().setValue(FACE, face).setValue(FACING, facing);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TurretDirectorBlockEntity(pos, state);
    }
}
