// Stand-in for CBC's BigCannonBlockEntity: a big cannon barrel block entity that can hold one munition block.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class BigCannonBlockEntity extends SmartBlockEntity implements IBigCannonBlockEntity {
    private final BigCannonBehavior cannonBehavior = new BigCannonBehavior(this);

    public BigCannonBlockEntity(BlockPos pos, BlockState state) {
        this(CBCBlockEntities.CANNON, pos, state);
    }

    protected BigCannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public BigCannonBehavior cannonBehavior() {
        return cannonBehavior;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        cannonBehavior.write(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        cannonBehavior.read(tag, registries);
    }
}
