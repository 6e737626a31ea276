// Stand-in for Minecraft's SpawnerBlockEntity: a spawner that records which entity type it spawns (saved as SpawnData.entity.id).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SpawnerBlockEntity extends BlockEntity {
    @Nullable private EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.MOB_SPAWNER, pos, state); }

    /**
     * The random source is ignored in this stub.
     */
    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityType = type;
        setChanged();
    }

    /** Stand-in: the entity type the spawner was set to (null if none); the game keeps it in SpawnData. */
    @Nullable public EntityType<?> getEntityType() { return entityType; }

    /**
     * Only SpawnData.entity.id is written, and nothing at all when no type is set; the game's
     * spawner also saves its delays, spawn counts, ranges and spawn potentials.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (entityType == null) return;
        CompoundTag entity = new CompoundTag();
        entity.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString());
        CompoundTag spawnData = new CompoundTag();
        spawnData.put("entity", entity);
        tag.put("SpawnData", spawnData);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ResourceLocation id = ResourceLocation.tryParse(tag.getCompound("SpawnData").getCompound("entity").getString("id"));
        entityType = id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? BuiltInRegistries.ENTITY_TYPE.get(id) : null;
    }

}
