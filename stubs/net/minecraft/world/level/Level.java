// Stand-in for Minecraft's Level: a small working world of block states (air by default), block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Store store;

    /** Stand-in: the blocks, block entities, entities and game time of one level, shared by a ServerLevel and its ClientLevel views. */
    protected static final class Store {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        long gameTime;
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.store = new Store();
    }

    /** Stand-in: a view of another level sharing its storage. */
    protected Level(boolean isClientSide, Level shared) {
        this.isClientSide = isClientSide;
        this.dimension = shared.dimension;
        this.registryAccess = shared.registryAccess;
        this.store = shared.store;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace(name));
    }

    @Override public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public RandomSource getRandom() { return random; }

    @Nullable public MinecraftServer getServer() { return null; }

    public long getGameTime() { return store.gameTime; }

    protected void advanceGameTime() { store.gameTime++; }

    /**
     * Always true in this stub, while Minecraft's checks that the position is inside the build
     * height and that its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    public abstract List<? extends Player> players();

    // ---- blocks ----

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = store.blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = store.blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }


    /**
     * Server: stores the state; the old block's onRemove runs (dropping its block entity when the block changes), an
     * EntityBlock gets its new block entity, then onPlace. The client view only predicts (the server makes it real).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and no height check is made, so no neighbour updates or client
        // sync follow, while in Minecraft the flags choose those steps and positions outside the
        // build height give false.
        if (isClientSide) return true;
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        if (state.isAir()) store.blocks.remove(at); else store.blocks.put(at, state);
        old.onRemove(this, at, state, false);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity existing = getBlockEntity(at);
            if (existing != null && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else {
                BlockEntity be = eb.newBlockEntity(at, state);
                if (be != null) setBlockEntity(be);
            }
        } else if (store.blockEntities.containsKey(at)) {
            removeBlockEntity(at);
        }
        state.onPlace(this, at, old, false);
        return true;
    }

    /**
     * This stub always writes air and ignores isMoving, while Minecraft's writes the block of the
     * fluid left at the position, such as water, and adds the moving flag.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        // Unlike Minecraft's, this plays no break particles, sound or game event, and it puts air
        // in place even where Minecraft would leave the block's fluid.
        if (state.isAir() || isClientSide) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        // This stub stores the block entity whatever block sits at its position, while Minecraft's
        // chunk refuses a block entity for a block that has none.
        if (isClientSide) return;
        BlockPos pos = blockEntity.getBlockPos();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = store.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        if (isClientSide) return;
        BlockEntity be = store.blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /**
     * This method and sendBlockUpdated are empty here, while in Minecraft they notify the
     * neighbouring blocks and send the changed block to watching clients.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {}

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    /** The level's block entities (a snapshot, removed ones left out). */
    protected List<BlockEntity> blockEntities() {
        List<BlockEntity> out = new ArrayList<>();
        for (BlockEntity be : store.blockEntities.values()) if (!be.isRemoved()) out.add(be);
        return out;
    }

    // ---- capabilities ----

    @Nullable public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // ---- entities ----

    /** Server: posts EntityJoinLevelEvent and, unless cancelled, adds the entity. The client view adds nothing. */
    public boolean addFreshEntity(Entity entity) {
        if (isClientSide || entity.isRemoved()) return false;
        // Entities are keyed by getId, so a different entity with the same id replaces the stored
        // one, while Minecraft's server level refuses an entity whose UUID it already holds.
        if (store.entities.get(entity.getId()) == entity) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        store.entities.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    /** The level's entities that are not removed (a snapshot); removed ones are dropped from the storage. */
    protected List<Entity> allEntities() {
        store.entities.values().removeIf(Entity::isRemoved);
        return new ArrayList<>(store.entities.values());
    }

    @Nullable public Entity getEntity(int id) {
        for (Entity e : allEntities()) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = clazz.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Nullable public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    // ---- ray casts ----

    /**
     * Walks the ray block by block from its start and hits the first block the context stops at (whole cubes; a start
     * inside such a block hits it at once, as "inside"). Misses give a MISS result at the end point.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        Direction rayDir = nearest(dx, dy, dz);
        if (dx * dx + dy * dy + dz * dz < 1.0E-14) return BlockHitResult.miss(to, rayDir.getOpposite(), blockPosAt(to));
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0, sy = dy > 0 ? 1 : dy < 0 ? -1 : 0, sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx != 0 ? Math.abs(1.0 / dx) : Double.MAX_VALUE;
        double tdy = sy != 0 ? Math.abs(1.0 / dy) : Double.MAX_VALUE;
        double tdz = sz != 0 ? Math.abs(1.0 / dz) : Double.MAX_VALUE;
        double tmx = sx > 0 ? (x + 1 - from.x) * tdx : sx < 0 ? (from.x - x) * tdx : Double.MAX_VALUE;
        double tmy = sy > 0 ? (y + 1 - from.y) * tdy : sy < 0 ? (from.y - y) * tdy : Double.MAX_VALUE;
        double tmz = sz > 0 ? (z + 1 - from.z) * tdz : sz < 0 ? (from.z - z) * tdz : Double.MAX_VALUE;
        double t = 0.0;
        Direction face = null;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (ctx.hits(state)) {
                Vec3 at = new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t);
                return face == null ? new BlockHitResult(at, rayDir.getOpposite(), pos, true) : new BlockHitResult(at, face, pos, false);
            }
            if (tmx <= tmy && tmx <= tmz) {
                t = tmx; tmx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (tmy <= tmz) {
                t = tmy; tmy += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tmz; tmz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, rayDir.getOpposite(), blockPosAt(to));
    }

    private static BlockPos blockPosAt(Vec3 v) { return new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z)); }

    private static Direction nearest(double x, double y, double z) {
        Direction best = Direction.NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = d.getNormal().getX() * x + d.getNormal().getY() * y + d.getNormal().getZ() * z;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    // ---- effects the stand-in does not show ----

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {}

    public void levelEvent(int type, BlockPos pos, int data) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
