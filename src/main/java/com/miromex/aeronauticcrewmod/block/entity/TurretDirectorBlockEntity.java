package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.block.TurretDirectorBlock;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;

public class TurretDirectorBlockEntity extends BlockEntity {

    /**
     * Lets a caller supply a different block entity type. The other constructor fixes it to
     * TURRET_DIRECTOR_BE.
     */
    public TurretDirectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public TurretDirectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TURRET_DIRECTOR_BE.get(), pos, state);
    }

    /** Returns true if this director is attached to the ceiling (face = CEILING) */
    public boolean isCeiling() {
        return getBlockState().getValue(TurretDirectorBlock.FACE) == AttachFace.CEILING;
    }

    /** Direction the director faces, taken from FACING on the director block. */
    public Direction getFacing() {
        return getBlockState().getValue(TurretDirectorBlock.FACING);
    }

    /** Local +Forward vector, the normal of the facing direction. */
    public Vec3 getLocalForward() {
        // Unit normal of FACING. For example, NORTH gives (0, 0, -1).
        return Vec3.atLowerCornerOf(getFacing().getNormal());
    }

    /**
     * Local +Up vector.
     * For floor-mounted directors: (0, 1, 0).
     * For ceiling-mounted directors: (0, -1, 0).
     */
    public Vec3 getLocalUp() {
        return isCeiling() ? new Vec3(0, -1, 0) : new Vec3(0, 1, 0);
    }

    /** Local +Right vector, derived as Forward × Up (right-hand rule). */
    public Vec3 getLocalRight() {
        // Example: NORTH (0,0,-1) × floor up (0,1,0) = (1,0,0). On a ceiling, up flips and right
        // becomes (-1,0,0). A vertical FACING is parallel to up, so the cross product is zero.
        return getLocalForward().cross(getLocalUp()).normalize();
    }
}
