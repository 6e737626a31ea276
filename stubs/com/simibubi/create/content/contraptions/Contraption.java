// Stand-in for Create's Contraption: the blocks (with their block entities) carried by a contraption entity, in local positions.
package com.simibubi.create.content.contraptions;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.jetbrains.annotations.Nullable;

public abstract class Contraption {
    protected final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new LinkedHashMap<>();
    public final Map<BlockPos, BlockEntity> presentBlockEntities = new LinkedHashMap<>();
    @Nullable public Entity entity;

    public Map<BlockPos, StructureTemplate.StructureBlockInfo> getBlocks() {
        return blocks;
    }

    // ---- stand-in helpers ----

    /** Adds a block at a local position, with its block entity if it has one. */
    public void addBlock(BlockPos localPos, BlockState state, @Nullable BlockEntity blockEntity) {
        blocks.put(localPos, new StructureTemplate.StructureBlockInfo(localPos, state, null));
        if (blockEntity != null) presentBlockEntities.put(localPos, blockEntity);
    }

    /** Puts the block entities into the level the contraption moves in and records their data in the blocks map. */
    public void onEntityCreated(Entity entity) {
        this.entity = entity;
        Level level = entity.level();
        for (Map.Entry<BlockPos, BlockEntity> e : presentBlockEntities.entrySet()) {
            e.getValue().setLevel(level);
            StructureTemplate.StructureBlockInfo old = blocks.get(e.getKey());
            if (old == null) continue;
            CompoundTag tag = e.getValue().saveWithFullMetadata(level.registryAccess());
            tag.remove("x"); tag.remove("y"); tag.remove("z");
            blocks.put(e.getKey(), new StructureTemplate.StructureBlockInfo(old.pos(), old.state(), tag));
        }
    }
}
