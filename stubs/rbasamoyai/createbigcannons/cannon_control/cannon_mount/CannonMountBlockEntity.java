// Stand-in for CBC's CannonMountBlockEntity: holds the PitchOrientedContraptionEntity of the cannon assembled on this mount.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class CannonMountBlockEntity extends SmartBlockEntity {
    @Nullable protected PitchOrientedContraptionEntity mountedContraption;

    public CannonMountBlockEntity(BlockPos pos, BlockState state) {
        this(CBCBlockEntities.CANNON_MOUNT, pos, state);
    }

    protected CannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

    // ---- stand-in helpers ----

    /** The block the cannon's local origin sits in: above the mount, or below a hanging one. */
    public BlockPos getAnchorPos() {
        BlockState state = getBlockState();
        Direction up = state.hasProperty(BlockStateProperties.FACING) && state.getValue(BlockStateProperties.FACING) == Direction.DOWN ? Direction.DOWN : Direction.UP;
        return getBlockPos().relative(up);
    }

    /** Assembles the cannon on this mount (the block entity must be in a level). */
    public PitchOrientedContraptionEntity assemble(AbstractMountedCannonContraption contraption) {
        if (level == null) throw new IllegalStateException("cannon mount at " + getBlockPos() + " is not in a level");
        mountedContraption = PitchOrientedContraptionEntity.create(level, contraption, Vec3.atCenterOf(getAnchorPos()));
        notifyUpdate();
        return mountedContraption;
    }

}
