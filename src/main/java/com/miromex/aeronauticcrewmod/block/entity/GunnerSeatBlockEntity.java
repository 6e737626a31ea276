/*
 * Steers a cannon from a crewed seat by pressing and releasing the buttons of a linked controller
 * kept in the seat, on the server, once per tick. tick reads the first position stored on the
 * sight item, finds the cannon mount or turret there and works out its barrel direction in world
 * space through the sub-level pose. It then compares that direction with a target given through
 * setRemoteTarget and sends yaw, pitch, fine-turn and fire buttons under the seat's own UUID.
 * forceFire opens a short fire window. The shot is vetoed while rays from the muzzle would hit the
 * gunner's own ship or an allied ship.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.menu.GunnerSeatMenu;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerServerHandler;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;

public class GunnerSeatBlockEntity extends BaseCrewSeatBlockEntity implements MenuProvider {

    /**
     * Slot 0 is matched by registry id, so only the item registered under this key is accepted
     * there and no class check is made.
     */
    private static final ResourceLocation LINKED_CONTROLLER_ID = 
        ResourceLocation.fromNamespaceAndPath("create", "linked_controller");

    public final ItemStackHandler inventory = new ItemStackHandler(2) { // Слот 0: Пульт, Слот 1: Наведение
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == 0) return isLinkedController(stack);
            if (slot == 1) return stack.getItem() instanceof CannonSightItem;
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty after any slot change so the new contents are written
            // by saveAdditional.
            setChanged();
        }
    };

    /**
     * Identifies this seat to the linked controller handler; presses and releases must use the
     * same id, or buttons pressed earlier stay held. It is created in the constructor and is not
     * written to NBT here.
     */
    private UUID seatNetworkId;
    /**
     * True after any tick that got past the controller and crew check, so the release in tick runs
     * once on the first tick the seat stops working.
     */
    private boolean hadControllerLastTick = false;
    // The controller the seat last pressed with, so its buttons can be released once it is gone.
    private ItemStack lastController = ItemStack.EMPTY;
    /**
     * Remote target and its lifetime: the position is used only while remoteTargetTicks is
     * positive, and getTargetPos lowers the count once per aiming tick.
     */
    private Vec3 remoteTargetPos = null;
    private int remoteTargetTicks = 0;
    /**
     * Counts down the fire window opened by forceFire, once per tick that reaches the aiming step.
     */
    private int remoteFireTicks = 0;
    /**
     * Saved to NBT and sent in the update tag so clients can show it.
     */
    private String seatName = "";

    public String getSeatName() { return seatName; }
    /**
     * setChanged makes the new name persist on the next save.
     */
    public void setSeatName(String name) { this.seatName = name; this.setChanged(); }


    /**
     * ticks is the number of aiming ticks this target lasts; with ticks 20 the seat aims for 20
     * ticks that reach getTargetPos, then releases every button.
     */
    public void setRemoteTarget(Vec3 pos, int ticks) {
        this.remoteTargetPos = pos;
        this.remoteTargetTicks = ticks;
    }

    /**
     * The shot fires only on a tick within this window where both angle errors are within
     * tolerance; the window shrinks on each aiming tick, aligned or not, so a cannon still turning
     * after five ticks does not fire.
     */
    public void forceFire() {
        this.remoteFireTicks = 5; // Окно выстрела на 5 тиков
    }

    public GunnerSeatBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GUNNER_SEAT_BE.get(), pos, blockState);
        this.seatNetworkId = UUID.randomUUID();
    }

    private boolean isLinkedController(ItemStack stack) {
        // Empty stacks are rejected before the registry lookup.
        if (stack.isEmpty()) return false;
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(LINKED_CONTROLLER_ID);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("GunnerSeatInventory", inventory.serializeNBT(registries));
        tag.putString("SeatName", seatName);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // getCompound returns an empty tag when the key is absent, so a seat saved without an
        // inventory loads with empty slots.
        inventory.deserializeNBT(registries, tag.getCompound("GunnerSeatInventory"));
        // Without the key the current name is kept instead of being cleared.
        if (tag.contains("SeatName")) {
            this.seatName = tag.getString("SeatName");
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Adds the name to the data the client receives with the chunk and with the update packet.
        tag.putString("SeatName", seatName);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag, so the name reaches clients on block
        // updates.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void tick() {
        // Aiming and button presses run on the server only.
        if (level == null || level.isClientSide) return;

        ItemStack controllerStack = inventory.getStackInSlot(0);
        boolean hasController = isLinkedController(controllerStack);
        
        // Without a controller or crew nothing is steered. The release is sent once, on the tick
        // the seat stops working, with the last controller's buttons because the controller stack
        // may already be gone.
        if (!hasController || !isOccupied()) {
            if (hadControllerLastTick) {
                releaseLastControllerButtons();
                hadControllerLastTick = false;
            }
            return;
        }
        
        hadControllerLastTick = true;
        // A copy is kept so the release can still use this controller's frequencies after the
        // stack leaves the slot or is changed.
        lastController = controllerStack.copy();

        ItemStack sightStack = inventory.getStackInSlot(1);
        // From here on, each failed check releases all six buttons on every tick, not once as
        // above.
        if (!(sightStack.getItem() instanceof CannonSightItem)) {
            releaseAllButtons(controllerStack);
            return;
        }

        List<BlockPos> targetPositions = CannonSightItem.getTargetPositions(sightStack);
        if (targetPositions.isEmpty()) {
            releaseAllButtons(controllerStack);
            return;
        }

        // The first stored position is the mount that is steered; the others are only checked for
        // line of fire before a shot.
        BlockPos cannonMountPos = targetPositions.get(0); 
        // Skips unloaded positions, so the block entity lookup below never reaches an unloaded
        // chunk.
        if (!level.isLoaded(cannonMountPos)) {
            releaseAllButtons(controllerStack);
            return;
        }

        BlockEntity be = level.getBlockEntity(cannonMountPos);
        
        Vec3 localMountPos;
        Vec3 localBarrelVec;
        Vec3 localMountUp;
        Vec3 localMountRight;
        double barrelLength = 1.0;

        if (be instanceof CannonMountBlockEntity cannonMount) {
            var contraption = cannonMount.getContraption();
            if (contraption == null) {
                releaseAllButtons(controllerStack);
                return;
            }

            // The contraption position and the vectors built from it are treated as coordinates
            // inside the sub-level and are moved into the world below.
            localMountPos = contraption.position();
            Direction mountDir = contraption.getInitialOrientation(); 
            // Normal() возвращает Vec3i, нужно явно привести к Vec3 чтобы cross() существовал
            Vec3 baseDir = Vec3.atLowerCornerOf(mountDir.getNormal());
            
            // Определяем, смотрит ли установка вниз (потолочный монтаж)
            boolean mountedDown = cannonMount.getBlockState().hasProperty(BlockStateProperties.FACING) && 
                                  cannonMount.getBlockState().getValue(BlockStateProperties.FACING) == Direction.DOWN;
            // A mount facing down flips the up axis, so pitch up and down keep their meaning on a
            // ceiling mount.
            Vec3 baseUp = mountedDown ? new Vec3(0, -1, 0) : new Vec3(0, 1, 0);

            // Фиксируем right относительно up и исходного направления установки
            localMountUp = baseUp;
            // Right is the initial direction crossed with up; for a mount facing north (0,0,-1)
            // with up (0,1,0) this gives east (1,0,0).
            localMountRight = baseDir.cross(baseUp).normalize();
            // applyRotation turns the initial direction by the contraption's current rotation at
            // partial tick 1.0, giving where the barrel points now.
            localBarrelVec = contraption.applyRotation(baseDir, 1.0f).normalize();
            
            // Used only for the muzzle point that the line-of-fire rays start from.
            barrelLength = calculateCannonBarrelLength(contraption, localMountPos, localBarrelVec);
        } else if (be instanceof TurretDirectorBlockEntity turret) {
            // A turret is aimed from its block centre with the axes it reports.
            localMountPos = Vec3.atCenterOf(cannonMountPos);
            
            localBarrelVec = turret.getLocalForward();
            localMountUp = turret.getLocalUp();
            localMountRight = turret.getLocalRight();
            
            barrelLength = 0.8; // Длина ствола турели
        } else {
            releaseAllButtons(controllerStack); 
            return;
        }

        // Each call uses up one tick of the remote target; null means the target has expired or
        // was never set.
        Vec3 targetGlobalPos = getTargetPos();
        if (targetGlobalPos == null) {
            releaseAllButtons(controllerStack);
            return;
        }

        // Поправка точки прицеливания вниз на 0.85
        Vec3 adjustedGlobalPos = targetGlobalPos.subtract(0.0, 0.85, 0.0);

        // Null when the mount sits in the plain world; the local vectors are then already world
        // vectors.
        SubLevel subLevel = Sable.HELPER.getContaining(level, cannonMountPos);

        // Трансформируем локальные векторы в мировые векторы
        Vec3 worldMountPos = localMountPos;
        // Directions are turned into points by adding them to the mount position, so the pose
        // transform, which also moves points, rotates them; subtracting the mount afterwards gives
        // the rotated directions.
        Vec3 worldBarrelTip = localMountPos.add(localBarrelVec);
        Vec3 worldMountUp = localMountPos.add(localMountUp);
        Vec3 worldMountRight = localMountPos.add(localMountRight);

        if (subLevel != null && !subLevel.isRemoved()) {
            worldMountPos = subLevel.logicalPose().transformPosition(localMountPos);
            worldBarrelTip = subLevel.logicalPose().transformPosition(worldBarrelTip);
            worldMountUp = subLevel.logicalPose().transformPosition(worldMountUp);
            worldMountRight = subLevel.logicalPose().transformPosition(worldMountRight);
        }

        // The barrel direction in world space, still a unit vector once normalised.
        Vec3 worldBarrelVec = worldBarrelTip.subtract(worldMountPos).normalize();
        
        // Вычисляем истинную точку дула (мировую)
        Vec3 worldBarrelPos = worldMountPos.add(worldBarrelVec.scale(barrelLength));

        // Forward is up crossed with right; with up (0,1,0) and right (1,0,0) it gives (0,0,-1),
        // the north direction the right axis was built from.
        Vec3 worldMountUpVec = worldMountUp.subtract(worldMountPos).normalize();
        Vec3 worldMountRightVec = worldMountRight.subtract(worldMountPos).normalize();
        Vec3 worldMountForwardVec = worldMountUpVec.cross(worldMountRightVec).normalize();

        // Направление на цель вычисляем относительно оси пушки
        Vec3 diffToTarget = adjustedGlobalPos.subtract(worldMountPos).normalize();

        // Yaw is measured in the mount's own horizontal plane: a target straight ahead gives 0 and
        // one straight to the right gives 90 degrees.
        double rightTargetWorld = diffToTarget.dot(worldMountRightVec);
        double forwardTargetWorld = diffToTarget.dot(worldMountForwardVec);
        double targetYaw = Math.toDegrees(Math.atan2(rightTargetWorld, forwardTargetWorld));

        double rightBarrelWorld = worldBarrelVec.dot(worldMountRightVec);
        double forwardBarrelWorld = worldBarrelVec.dot(worldMountForwardVec);
        double currentYaw = Math.toDegrees(Math.atan2(rightBarrelWorld, forwardBarrelWorld));

        double upTargetWorld = diffToTarget.dot(worldMountUpVec);
        // Clamping keeps asin in its domain when rounding pushes the dot product just past 1,
        // which would otherwise give NaN.
        double targetPitch = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, upTargetWorld))));

        double upBarrelWorld = worldBarrelVec.dot(worldMountUpVec);
        double currentPitch = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, upBarrelWorld))));

        // Wrapping picks the short way round: a target at 170 with the barrel at -170 gives 340,
        // wrapped to -20, a 20 degree turn left.
        double deltaYaw = normalizeAngle(targetYaw - currentYaw);
        double deltaPitch = normalizeAngle(targetPitch - currentPitch);
        
        // Допустимая погрешность для стрельбы (в градусах)
        double aimTolerance = 1.5;
        // Порог точной доводки (в градусах)
        double fineTurnRange = 15.0;

        // A negative yaw error turns left and a positive one right; a positive pitch error raises
        // the barrel. Errors within 1.5 degrees press nothing.
        boolean yawLeft = deltaYaw < -aimTolerance;
        boolean yawRight = deltaYaw > aimTolerance;
        boolean pitchUp = deltaPitch > aimTolerance;
        boolean pitchDown = deltaPitch < -aimTolerance;

        // Если мы крутимся (угловое расстояние превышает 1.5 градуса), но при этом мы в пределах 15 градусов,
        // то и дальше производим "довороты".
        boolean isInFineTurnTolerance = (pitchUp || pitchDown || yawLeft || yawRight) && 
                                        Math.abs(deltaYaw) <= fineTurnRange && 
                                        Math.abs(deltaPitch) <= fineTurnRange;
        
        // A shot needs an open fire window and both errors within 1.5 degrees.
        boolean fire = remoteFireTicks > 0 && !(yawLeft || yawRight || pitchUp || pitchDown);
        // Lowered after fire is decided, so the last window tick can still fire.
        if (remoteFireTicks > 0) remoteFireTicks--;

        if (fire) {
            // The mount's ship and its allies; with no sub-level this falls back to the ship
            // holding the seat. An empty set skips every check and the shot stands.
            Set<UUID> protectedIds = getProtectedShipIds(subLevel);
            if (!protectedIds.isEmpty()) {
                // The rays reach 1.5 blocks past the target, but at least 50 blocks: a target 20
                // blocks away is checked to 50, one 120 away to 121.5.
                double distToTarget = worldBarrelPos.distanceTo(adjustedGlobalPos);
                // Берем с небольшим запасом
                double checkDistance = Math.max(50.0, distToTarget + 1.5);
                
                // Проверяем, не упираемся ли мы в своих
                if (!isLineOfFireSafe(worldBarrelPos, worldBarrelVec, checkDistance, cannonMountPos, protectedIds)) {
                    fire = false; // Блокируем выстрел, если на пути свой корпус
                } else {
                    // Основная пушка чиста, проверяем остальные пушки
                    for (int i = 1; i < targetPositions.size(); i++) {
                        // Every further cannon on the sight must also have a clear line; the first
                        // one blocked vetoes the shot for all.
                        BlockPos tPos = targetPositions.get(i);
                        if (!isSecondaryCannonLineOfFireSafe(tPos, adjustedGlobalPos, protectedIds)) {
                            fire = false;
                            break;
                        }
                    }
                }
            }
        }

        // Fine turn is pressed only while the barrel is off target by more than 1.5 degrees but
        // within 15 degrees on both axes.
        transmitSignals(controllerStack, yawLeft, yawRight, pitchUp, pitchDown, fire, isInFineTurnTolerance);
    }

    /**
     * Rebuilds the barrel of another mount, fixed mounts included, and checks its own line of fire
     * to the target; a mount that cannot be resolved returns true so it never blocks the shot.
     */
    private boolean isSecondaryCannonLineOfFireSafe(BlockPos mountPos, Vec3 adjustedGlobalPos, Set<UUID> baseProtectedIds) {
        if (level == null) return true;
        BlockEntity be = level.getBlockEntity(mountPos);
        Vec3 localMountPos;
        Vec3 localBarrelVec;
        double barrelLength = 1.0;

        if (be instanceof CannonMountBlockEntity cannonMount) {
            var contraption = cannonMount.getContraption();
            // No contraption means nothing to aim, so this mount does not veto.
            if (contraption == null) return true;
            localMountPos = contraption.position();
            Direction mountDir = contraption.getInitialOrientation(); 
            Vec3 baseDir = Vec3.atLowerCornerOf(mountDir.getNormal());
            localBarrelVec = contraption.applyRotation(baseDir, 1.0f).normalize();
            barrelLength = calculateCannonBarrelLength(contraption, localMountPos, localBarrelVec);
        } else if (be instanceof FixedCannonMountBlockEntity fixedMount) {
            var contraption = fixedMount.getContraption();
            if (contraption == null) return true;
            localMountPos = contraption.position();
            Direction mountDir = contraption.getInitialOrientation(); 
            Vec3 baseDir = Vec3.atLowerCornerOf(mountDir.getNormal());
            localBarrelVec = contraption.applyRotation(baseDir, 1.0f).normalize();
            barrelLength = calculateCannonBarrelLength(contraption, localMountPos, localBarrelVec);
        } else if (be instanceof TurretDirectorBlockEntity turret) {
            localMountPos = Vec3.atCenterOf(mountPos);
            localBarrelVec = turret.getLocalForward();
            // Same turret barrel length as in tick.
            barrelLength = 0.8;
        } else {
            return true; // Неизвестная установка
        }

        // The secondary mount may sit on a different sub-level from the main one, so its own pose
        // is used.
        SubLevel subLevel = Sable.HELPER.getContaining(level, mountPos);
        
        Vec3 worldMountPos = localMountPos;
        Vec3 worldBarrelTip = localMountPos.add(localBarrelVec);

        if (subLevel != null && !subLevel.isRemoved()) {
            worldMountPos = subLevel.logicalPose().transformPosition(localMountPos);
            worldBarrelTip = subLevel.logicalPose().transformPosition(worldBarrelTip);
        }
        
        Vec3 worldBarrelVec = worldBarrelTip.subtract(worldMountPos).normalize();
        Vec3 worldBarrelPos = worldMountPos.add(worldBarrelVec.scale(barrelLength));
        
        // A copy, so the caller's set is not changed while the secondary mount's own ship and its
        // allies are added.
        Set<UUID> protectedIds = new HashSet<>(baseProtectedIds);
        if (subLevel != null) protectedIds.addAll(getProtectedShipIds(subLevel));

        double distToTarget = worldBarrelPos.distanceTo(adjustedGlobalPos);
        // Same distance rule as for the main cannon.
        double checkDistance = Math.max(50.0, distToTarget + 1.5);

        return isLineOfFireSafe(worldBarrelPos, worldBarrelVec, checkDistance, mountPos, protectedIds);
    }

    /**
     * Collects the ship's id and, through the warship manager, its allied ship ids; it is empty
     * only when neither the given sub-level nor the seat's position lies on a ship.
     */
    private Set<UUID> getProtectedShipIds(@Nullable SubLevel shipOverride) {
        Set<UUID> protectedIds = new HashSet<>();
        SubLevel ship = shipOverride != null ? shipOverride : Sable.HELPER.getContaining(level, this.getBlockPos());
        if (ship != null) {
            protectedIds.add(ship.getUniqueId());
            // Пробуем добавить союзников
            if (level instanceof ServerLevel serverLevel) {
                WarshipManager manager = WarshipManager.get(serverLevel);
                if (manager != null) {
                    Warship warship = manager.getWarship(ship.getUniqueId());
                    if (warship != null) {
                        // Allies are added only when the ship is registered as a warship;
                        // otherwise just the ship itself is protected.
                        protectedIds.addAll(warship.getAlliedShipIds(manager));
                    }
                }
            }
        }
        return protectedIds;
    }

    /**
     * Casts four rays parallel to the barrel, offset around the bore, and reports false as soon as
     * one hits a block on a protected sub-level; blocks of the firing mount are skipped.
     */
    private boolean isLineOfFireSafe(Vec3 pos, Vec3 dir, double distance, BlockPos originPos, Set<UUID> protectedIds) {
        if (protectedIds.isEmpty() || level == null) return true;
        
        Vec3 normalizedDir = dir.normalize();
        
        // Создаем ортонормированный базис
        Vec3 arbitrary = Math.abs(normalizedDir.y) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        // The helper axis is swapped to x when the barrel is near vertical, since a cross product
        // with a near-parallel up vector would be close to zero.
        Vec3 sideVec = normalizedDir.cross(arbitrary).normalize();
        // sideVec and upVec are perpendicular to the barrel and to each other, spanning its
        // cross-section.
        Vec3 upVec = sideVec.cross(normalizedDir).normalize();
        
        // Пускаем пучок из 4 лучей (диагональные углы), чтобы покрыть сечение ядра
        double radius = 0.45; // Чуть меньше половины блока

        // Each corner is 0.45 along both axes, about 0.64 blocks from the bore centre.
        Vec3 rUp = sideVec.scale(radius).add(upVec.scale(radius));
        Vec3 rDown = sideVec.scale(radius).subtract(upVec.scale(radius));
        Vec3 lUp = sideVec.scale(-radius).add(upVec.scale(radius));
        Vec3 lDown = sideVec.scale(-radius).subtract(upVec.scale(radius));

        Vec3[] rays = {rUp, rDown, lUp, lDown};

        for (Vec3 offset : rays) {
            Vec3 startPos = pos.add(offset);
            
            double remainingDistance = distance;
            Vec3 currentStart = startPos;
            // Caps the skips past the firing mount's own block at five per ray.
            int maxIterations = 5;
            
            // Ends the ray once less than half a block of range remains.
            while (remainingDistance > 0.5 && maxIterations-- > 0) {
                Vec3 end = currentStart.add(normalizedDir.scale(remainingDistance));
                
                ClipContext context = new ClipContext(
                    currentStart, 
                    end, 
                    ClipContext.Block.COLLIDER, 
                    ClipContext.Fluid.NONE, 
                    CollisionContext.empty()
                );
                
                // Collision shapes only, fluids ignored.
                BlockHitResult hitResult = level.clip(context);
                // A miss means this ray is clear; the loop goes on to the next ray.
                if (hitResult.getType() == HitResult.Type.MISS) {
                    // Луч ничего не задел
                    break;
                }
                
                BlockPos hitPos = hitResult.getBlockPos();
                
                // Если это блок родной установки ядра, проходим мимо
                if (originPos != null && hitPos.equals(originPos)) {
                    // Шаг: двигаемся на расстояние до точки удара +0.1 блока (не меньше 0.5)
                    double actualHitDistance = hitResult.getLocation().distanceTo(currentStart);
                    // Moves just past the hit: a hit 2.0 blocks away gives a 2.1 step, one 0.2
                    // away still gives at least 0.5.
                    double step = Math.max(0.5, actualHitDistance + 0.1);
                    
                    currentStart = currentStart.add(normalizedDir.scale(step));
                    // Remaining range is measured from the ray's start, so skipping keeps the
                    // total length at distance.
                    remainingDistance = distance - currentStart.distanceTo(startPos);
                    continue; // Пробуем дальше
                }
                
                // A hit on a protected ship blocks the shot; any other block stops this ray and
                // counts it as clear.
                SubLevel hitSubLevel = Sable.HELPER.getContaining(level, hitPos);
                if (hitSubLevel != null && protectedIds.contains(hitSubLevel.getUniqueId())) {
                    return false; // Луч упёрся в наш борт! БЛОКИРУЕМ ЖЕЛАНИЕ СТРЕЛЯТЬ
                }
                // Встретили какой-то чужой блок (стена)
                break;
            }
        }
        
        // Reached when no ray hit a protected ship.
        return true;
    }

    /**
     * Takes the block centre furthest along the barrel and adds 0.55 for the muzzle; centres at
     * 0.5, 1.5 and 3.5 give 4.05. Blocks all behind the mount, or no blocks, give 1.0.
     */
    private double calculateCannonBarrelLength(PitchOrientedContraptionEntity contraption, Vec3 mountPos, Vec3 barrelVec) {
        if (contraption == null || contraption.getContraption() == null) return 1.0;
        
        var structure = contraption.getContraption();
        Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = structure.getBlocks();
        if (blocks == null || blocks.isEmpty()) return 1.0; // default fallback
        
        double maxProj = 0.0;
        for (BlockPos bp : blocks.keySet()) {
            // Moves the block centre out of the contraption's own frame into the space of mountPos
            // before projecting.
            Vec3 blockCenter = contraption.toGlobalVector(Vec3.atCenterOf(bp), 1.0f);
            Vec3 diff = blockCenter.subtract(mountPos);
            double proj = diff.dot(barrelVec);
            if (proj > maxProj) {
                maxProj = proj;
            }
        }
        
        // Дуло пушки — это самая дальняя точка вдоль ствола + чуть больше половины блока
        return Math.max(1.0, maxProj + 0.55); 
    }

    /**
     * Button indices map as 0 pitch up, 1 pitch down, 2 yaw left, 3 yaw right, 4 fine turn and 5
     * fire. Each button goes into exactly one list, so every tick reports the full state of all
     * six.
     */
    void transmitSignals(ItemStack wirelessController, boolean yawLeft, boolean yawRight, boolean pitchUp, boolean pitchDown, boolean fire, boolean fineTurn) {
        List<Couple<RedstoneLinkNetworkHandler.Frequency>> pressed = new ArrayList<>();
        List<Couple<RedstoneLinkNetworkHandler.Frequency>> released = new ArrayList<>();

        Couple<RedstoneLinkNetworkHandler.Frequency> w = LinkedControllerItem.toFrequency(wirelessController, 0);
        Couple<RedstoneLinkNetworkHandler.Frequency> s = LinkedControllerItem.toFrequency(wirelessController, 1);
        Couple<RedstoneLinkNetworkHandler.Frequency> a = LinkedControllerItem.toFrequency(wirelessController, 2);
        Couple<RedstoneLinkNetworkHandler.Frequency> d = LinkedControllerItem.toFrequency(wirelessController, 3);
        Couple<RedstoneLinkNetworkHandler.Frequency> shift = LinkedControllerItem.toFrequency(wirelessController, 5);
        Couple<RedstoneLinkNetworkHandler.Frequency> space = LinkedControllerItem.toFrequency(wirelessController, 4);

        (pitchUp ? pressed : released).add(w);
        (pitchDown ? pressed : released).add(s);
        (yawLeft ? pressed : released).add(a);
        (yawRight ? pressed : released).add(d);
        (fire ? pressed : released).add(shift);
        (fineTurn ? pressed : released).add(space);

        // Presses and releases go in separate calls with the same seat id, so the handler can tell
        // them apart.
        if (!pressed.isEmpty()) {
            LinkedControllerServerHandler.receivePressed(level, getBlockPos(), seatNetworkId, pressed, true);
        }
        if (!released.isEmpty()) {
            LinkedControllerServerHandler.receivePressed(level, getBlockPos(), seatNetworkId, released, false);
        }
    }

    /**
     * Releases indices 0 to 5 in one call, covering every button transmitSignals can press.
     */
    private void releaseAllButtons(ItemStack wirelessController) {
        List<Couple<RedstoneLinkNetworkHandler.Frequency>> all = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            all.add(LinkedControllerItem.toFrequency(wirelessController, i));
        }
        LinkedControllerServerHandler.receivePressed(level, getBlockPos(), seatNetworkId, all, false);
    }

    private void releaseLastControllerButtons() {
        if (level == null) return;
        
        // Releases the last controller's buttons under this seat's UUID, as the controller may no
        // longer be in the slot.
        if (!lastController.isEmpty()) releaseAllButtons(lastController);
    }

    @Override
    public void setRemoved() {
        // Releases before removal so the cannon does not keep turning or firing once the seat is
        // broken or unloaded.
        releaseLastControllerButtons();
        super.setRemoved();
    }

    private double normalizeAngle(double angle) {
        // Java keeps the sign of the remainder, so -400 becomes -40; then 270 wraps to -90 and
        // -190 to 170.
        angle %= 360.0;
        if (angle > 180.0) angle -= 360.0;
        if (angle < -180.0) angle += 360.0;
        return angle;
    }

    @Nullable
    private Vec3 getTargetPos() {
        // Counts down even while the cannon is still turning, so the target lasts a fixed number
        // of aiming ticks.
        if (remoteTargetTicks > 0) {
            remoteTargetTicks--;
            return remoteTargetPos;
        }
        return null;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.miromex.gunner_seat");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets this block entity to reach its two slots.
        return new GunnerSeatMenu(containerId, playerInventory, this);
    }
}
