// Stand-in for CBC's FixedCannonMountBlockEntity: holds the PitchOrientedContraptionEntity of the cannon fixed to this mount.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class FixedCannonMountBlockEntity extends SmartBlockEntity {
    /**
     * Nothing in this stub sets this field, so getContraption stays null, unlike CBC's mount,
     * which assembles its cannon.
     */
    @Nullable protected PitchOrientedContraptionEntity mountedContraption;

    public FixedCannonMountBlockEntity(BlockPos pos, BlockState state) {
        super(CBCBlockEntities.FIXED_CANNON_MOUNT, pos, state);
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

}
