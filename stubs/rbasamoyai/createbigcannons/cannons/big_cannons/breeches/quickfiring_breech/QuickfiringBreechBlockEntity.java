// Stand-in for CBC's QuickfiringBreechBlockEntity: a breech that is open or closed; toggling starts a short interaction cooldown.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class QuickfiringBreechBlockEntity extends SmartBlockEntity {
    /** Game ticks after a toggle during which the breech cannot be worked again. */
    public static final int INTERACTION_COOLDOWN = 5;

    private boolean open;
    private long cooldownUntil = Long.MIN_VALUE;

    public QuickfiringBreechBlockEntity(BlockPos pos, BlockState state) {
        super(CBCBlockEntities.QUICKFIRING_BREECH, pos, state);
    }

    public boolean isOpen() {
        return open;
    }

    public void toggleOpening() {
        open = !open;
        cooldownUntil = now() + INTERACTION_COOLDOWN;
        setChanged();
    }

    public boolean onInteractionCooldown() {
        return now() < cooldownUntil;
    }

    private long now() {
        return level == null ? 0 : level.getGameTime();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Open", open);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        open = tag.getBoolean("Open");
    }
}
