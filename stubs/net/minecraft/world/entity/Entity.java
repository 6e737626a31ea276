// Stand-in for Minecraft's Entity: position, box, rotation, motion with block collisions, riding, persistent data and NBT.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /**
     * One shared factory serves all entities here; Minecraft takes damage sources from the
     * entity's level.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    protected final RandomSource random = RandomSource.create();

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private AABB bb;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;

    public int tickCount;
    public float fallDistance;
    protected boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public boolean hasImpulse, hurtMarked, noPhysics;
    private boolean noGravity, invulnerable, shiftKeyDown;
    protected boolean wasTouchingWater;
    private int boardingCooldown;

    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    @Nullable private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.setPos(0.0, 0.0, 0.0);
    }

    // ---- identity ----
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public void setCustomName(@Nullable Component name) { this.customName = name; }

    /** NeoForge's persistent data: kept with the entity and saved under "NeoForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and box ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public BlockPos blockPosition() { return blockPosition; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }

    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
        if (bx != blockPosition.getX() || by != blockPosition.getY() || bz != blockPosition.getZ()) blockPosition = new BlockPos(bx, by, bz);
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    protected AABB makeBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + getBbHeight(), position.z + w);
    }

    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB box) { this.bb = box; }

    public void setOldPosAndRot() {
        xo = position.x; yo = position.y; zo = position.z;
        yRotO = yRot; xRotO = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    /**
     * Runs on either side here; Minecraft's Entity.teleportTo does nothing on the client.
     */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        resetFallDistance();
        for (Entity passenger : getPassengers()) positionRider(passenger);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- rotation and view ----
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    public final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void resetFallDistance() { fallDistance = 0.0F; }

    /** Moves by the given amount, stopped by the collision boxes of blocks (Y first, then X, then Z, as the game does). */
    public void move(MoverType type, Vec3 amount) {
        if (noPhysics) {
            setPos(getX() + amount.x, getY() + amount.y, getZ() + amount.z);
            return;
        }
        AABB box = getBoundingBox();
        // Only block shapes stop movement here, with no stepping up; Minecraft also collides with
        // entity boxes and the world border and steps up low ledges.
        List<AABB> obstacles = collisionBoxes(box.expandTowards(amount.x, amount.y, amount.z));
        double dy = collide(box, amount.y, 1, obstacles);
        box = box.move(0, dy, 0);
        // X always goes before Z here; Minecraft moves along Z first when the Z amount is larger.
        double dx = collide(box, amount.x, 0, obstacles);
        box = box.move(dx, 0, 0);
        double dz = collide(box, amount.z, 2, obstacles);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        boolean hitX = Math.abs(dx - amount.x) > 1.0E-7, hitY = Math.abs(dy - amount.y) > 1.0E-7, hitZ = Math.abs(dz - amount.z) > 1.0E-7;
        horizontalCollision = hitX || hitZ;
        verticalCollision = hitY;
        // With no vertical movement onGround keeps its old value here; Minecraft recomputes it
        // every move, so it becomes false.
        if (amount.y != 0.0) onGround = hitY && amount.y < 0.0;
        Vec3 m = deltaMovement;
        // Vertical motion is simply zeroed on any vertical hit here; Minecraft lets the block
        // below decide, so slime blocks and beds bounce.
        setDeltaMovement(hitX ? 0.0 : m.x, hitY ? 0.0 : m.y, hitZ ? 0.0 : m.z);
        updateInWaterState();
        checkFallDamage(dy, onGround);
    }

    /** The collision boxes (world coordinates) of the blocks in the area. */
    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
        int y0 = (int) Math.floor(area.minY) - 1, y1 = (int) Math.floor(area.maxY);
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(p);
            if (state.isAir()) continue;
            for (AABB b : state.getCollisionShape(level, p).toAabbs()) out.add(b.move(x, y, z));
        }
        return out;
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z); boxes it already overlaps do not stop it. */
    private static double collide(AABB box, double d, int axis, List<AABB> obstacles) {
        if (d == 0.0) return 0.0;
        final double e = 1.0E-7;
        for (AABB o : obstacles) {
            boolean overlapX = o.maxX > box.minX + e && o.minX < box.maxX - e;
            boolean overlapY = o.maxY > box.minY + e && o.minY < box.maxY - e;
            boolean overlapZ = o.maxZ > box.minZ + e && o.minZ < box.maxZ - e;
            double boxMin, boxMax, oMin, oMax;
            if (axis == 0) { if (!overlapY || !overlapZ) continue; boxMin = box.minX; boxMax = box.maxX; oMin = o.minX; oMax = o.maxX; }
            else if (axis == 1) { if (!overlapX || !overlapZ) continue; boxMin = box.minY; boxMax = box.maxY; oMin = o.minY; oMax = o.maxY; }
            else { if (!overlapX || !overlapY) continue; boxMin = box.minZ; boxMax = box.maxZ; oMin = o.minZ; oMax = o.maxZ; }
            if (d > 0 && oMin >= boxMax - e) d = Math.min(d, Math.max(0.0, oMin - boxMax));
            else if (d < 0 && oMax <= boxMin + e) d = Math.max(d, Math.min(0.0, oMax - boxMin));
        }
        return d;
    }

    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            // Damage here ignores the landing block; Minecraft goes through the block's fallOn, so
            // hay bales and slime blocks change it.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    /**
     * Passes nothing to passengers here; Minecraft's Entity.causeFallDamage calls causeFallDamage
     * on each passenger.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    protected void updateInWaterState() {
        BlockState feet = level.getBlockState(blockPosition());
        // Any LiquidBlock at the feet counts here, lava too; Minecraft checks for water fluid
        // anywhere in the bounding box, including waterlogged blocks.
        wasTouchingWater = feet.getBlock() instanceof LiquidBlock;
        if (wasTouchingWater) resetFallDistance();
    }

    public boolean isInWater() { return wasTouchingWater; }

    // ---- flags ----
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean canBeCollidedWith() { return false; }
    public boolean canCollideWith(Entity entity) { return entity.canBeCollidedWith() && !isPassengerOfSameVehicle(entity); }
    public boolean isAlwaysTicking() { return false; }
    public boolean isEffectiveAi() { return !level.isClientSide; }

    // ---- ticking ----
    public void tick() { baseTick(); }

    public void baseTick() {
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (boardingCooldown > 0) boardingCooldown--;
        // Saving the old position and counting tickCount happen here; Minecraft's level does both
        // before calling tick, so an override of tick that skips baseTick stops them here. Fire,
        // lava and portal handling are absent.
        setOldPosAndRot();
        tickCount++;
        if (vehicle != null) vehicle.positionRider(this);
        updateInWaterState();
    }

    /** A passenger's tick: no motion of its own, then placed on its vehicle. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    // ---- interaction, damage, removal ----
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Checks the reason just passed, not the first one kept; Minecraft checks the kept reason,
        // so a second call with another reason can differ.
        if (reason.shouldDestroy()) stopRiding();
        for (Entity passenger : getPassengers()) passenger.stopRiding();
        onRemovedFromLevel();
    }

    /** NeoForge hook: called when the entity joined a level. */
    public void onAddedToLevel() {}
    /** NeoForge hook: called when the entity left its level. */
    public void onRemovedFromLevel() {}

    /**
     * Does nothing here; Minecraft plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}
    public void sendSystemMessage(Component message) {}

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- riding ----
    @Nullable public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean hasPassenger(Predicate<Entity> predicate) {
        for (Entity p : passengers) if (predicate.test(p)) return true;
        return false;
    }
    /**
     * Compares only the direct vehicle here; Minecraft compares root vehicles, so a rider and the
     * entity it rides also count, as does an entity with itself.
     */
    public boolean isPassengerOfSameVehicle(Entity other) { return vehicle != null && vehicle == other.vehicle; }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == null || vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        // Always appends here; on the server Minecraft puts a player at the front when the first
        // passenger is not a player.
        passengers.add(passenger);
    }
    protected void removePassenger(Entity passenger) {
        // No check here that the passenger has already left; Minecraft throws
        // IllegalStateException if its vehicle is still this entity.
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void stopRiding() { removeVehicle(); }
    public void ejectPassengers() { for (Entity p : getPassengers()) p.stopRiding(); }

    public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        if (!hasPassenger(passenger)) return;
        // The passenger's feet go straight to the riding point here; Minecraft first subtracts the
        // passenger's own vehicle attachment point.
        Vec3 at = getPassengerRidingPosition(passenger);
        callback.accept(passenger, at.x, at.y, at.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) { return new Vec3(getX(), getY() + getBbHeight(), getZ()); }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), getBoundingBox().maxY, getZ()); }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    // ---- NBT ----
    @Nullable public final String getEncodeId() {
        var key = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return type.canSerialize() && key != null ? key.toString() : null;
    }

    public boolean save(CompoundTag tag) {
        // Any removed entity is refused here and passengers are saved; Minecraft's save refuses
        // passengers and still saves an entity unloaded to its chunk.
        if (isRemoved() || getEncodeId() == null) return false;
        tag.putString("id", getEncodeId());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        if (noGravity) tag.putBoolean("NoGravity", true);
        // Saved as plain text here, losing styling; Minecraft stores the name as component JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Motion is taken as stored here; Minecraft zeroes any axis whose size is over 10.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (rot.size() == 2) { setYRot(rot.getFloat(0)); setXRot(rot.getFloat(1)); }
        setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("CustomName", Tag.TAG_STRING)) customName = Component.literal(tag.getString("CustomName"));
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + "/" + id + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + (isRemoved() ? ", removed=" + removalReason : "") + "]";
    }

    public enum RemovalReason {
        /**
         * Only three reasons here; Minecraft also has UNLOADED_WITH_PLAYER and CHANGED_DIMENSION,
         * plus a shouldSave getter for the second flag.
         */
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
    }
}
