// Stand-in for Minecraft's EntityType: the factory, size and registry id of one kind of entity, plus the vanilla types the code names.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /**
     * Vanilla gives these types their own client tracking range and update interval. Here all four
     * keep the builder defaults of 5 and 3.
     */
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).noSave());
    public static final EntityType<ThrownPotion> POTION = register("potion",
            Builder.<ThrownPotion>of(ThrownPotion::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Villager> VILLAGER = register("villager",
            Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final boolean serialize, summon, fireImmune;
    private final int clientTrackingRange, updateInterval;
    private final String builtId;
    @Nullable private String descriptionId;

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, boolean serialize,
                      boolean summon, boolean fireImmune, int clientTrackingRange, int updateInterval, String builtId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.builtId = builtId;
    }

    /**
     * Vanilla create also returns null for a type that the level's feature flags do not enable.
     * This stub always calls the factory.
     */
    @Nullable public T create(Level level) { return factory.create(this, level); }

    /** Creates the entity, places it at the block (lowered onto the ground when asked, as a spawn egg does) and adds it to the level. */
    @Nullable
    public T spawn(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType spawnType,
                   boolean shouldOffsetY, boolean shouldOffsetYMore) {
        // The stack, player and spawn type are ignored here. Vanilla applies the stack's custom
        // name and entity data, calls finalizeSpawn on mobs, and lowers the entity by collision
        // shapes rather than by whole blocks.
        T entity = create(level);
        if (entity == null) return null;
        double y = pos.getY();
        if (shouldOffsetY) {
            y += 1.0;
            for (int drop = 0; drop < (shouldOffsetYMore ? 2 : 1); drop++) {
                BlockPos below = new BlockPos(pos.getX(), (int) Math.floor(y) - 1, pos.getZ());
                BlockState state = level.getBlockState(below);
                if (!state.isAir() && !state.getCollisionShape(level, below).isEmpty()) break;
                y -= 1.0;
            }
        }
        entity.moveTo(pos.getX() + 0.5, y, pos.getZ() + 0.5, (float) (level.getRandom().nextFloat() * 360.0F - 180.0F), 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
        }
        level.addFreshEntity(entity);
        return entity;
    }

    /** Makes the entity a saved tag names (its "id"), loaded from that tag. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        return by(tag).map(type -> type.create(level)).map(e -> { e.load(tag); return e; });
    }

    public static Optional<EntityType<?>> by(CompoundTag tag) {
        ResourceLocation id = parseId(tag.getString("id"));
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(id)) return Optional.empty();
        return Optional.of(BuiltInRegistries.ENTITY_TYPE.get(id));
    }


    @Nullable private static ResourceLocation parseId(String s) {
        try { return s.isEmpty() ? null : ResourceLocation.parse(s); } catch (RuntimeException e) { return null; }
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean canSerialize() { return serialize; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            if (key == null) return "entity.unregistered." + builtId;
            descriptionId = "entity." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return getDescriptionId(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private float eyeHeight = -1.0F;
        /**
         * This stub builder has no setters for summon and fireImmune, unlike vanilla's noSummon
         * and fireImmune.
         */
        private boolean serialize = true, summon = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((type, level) -> null, category); }

        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> noSave() { this.serialize = false; return this; }
        public Builder<T> clientTrackingRange(int range) { this.clientTrackingRange = range; return this; }

        public EntityType<T> build(String id) {
            float eye = eyeHeight >= 0 ? eyeHeight : height * 0.85F;
            return new EntityType<>(factory, category, width, height, eye, serialize, summon, fireImmune, clientTrackingRange, updateInterval, id);
        }
    }
}
