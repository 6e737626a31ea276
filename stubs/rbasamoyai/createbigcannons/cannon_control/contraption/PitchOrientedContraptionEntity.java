// Stand-in for CBC's PitchOrientedContraptionEntity: the entity carrying a mounted cannon, turned by yaw (about Y) and pitch (barrel up/down).
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import rbasamoyai.createbigcannons.index.CBCEntityTypes;

public class PitchOrientedContraptionEntity extends Entity {
    private static final Vec3 BLOCK_CENTRE = new Vec3(0.5, 0.5, 0.5);

    @Nullable private AbstractMountedCannonContraption contraption;
    private Direction initialOrientation = Direction.NORTH;
    private float yaw, pitch;

    public PitchOrientedContraptionEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** A contraption entity whose local (0,0,0) block centre sits at `position`. */
    public static PitchOrientedContraptionEntity create(Level level, AbstractMountedCannonContraption contraption, Vec3 position) {
        PitchOrientedContraptionEntity e = new PitchOrientedContraptionEntity(CBCEntityTypes.PITCH_ORIENTED_CONTRAPTION, level);
        e.contraption = contraption;
        e.initialOrientation = contraption.initialOrientation();
        e.setPos(position);
        contraption.onEntityCreated(e);
        return e;
    }

    @Nullable
    public Contraption getContraption() { return contraption; }

    public Direction getInitialOrientation() { return initialOrientation; }

    public void setYaw(float yaw) { this.yaw = yaw; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    /** Rotates a local vector by the current pitch, then yaw. */
    public Vec3 applyRotation(Vec3 v, float partialTicks) {
        Vec3 d = Vec3.atLowerCornerOf(initialOrientation.getNormal());
        Vec3 axis = d.y != 0 ? new Vec3(1, 0, 0) : d.cross(new Vec3(0, 1, 0));
        // partialTicks is ignored and the current yaw and pitch are used directly, unlike Create's
        // contraption entities, which interpolate between previous and current angles when
        // rendering.
        double p = Math.toRadians(pitch), cp = Math.cos(p), sp = Math.sin(p);
        v = v.scale(cp).add(axis.cross(v).scale(sp)).add(axis.scale(axis.dot(v) * (1 - cp)));
        double y = Math.toRadians(yaw), cy = Math.cos(y), sy = Math.sin(y);
        return new Vec3(v.x * cy - v.z * sy, v.y, v.x * sy + v.z * cy);
    }


    /** A local point (block coordinates of the contraption) to the level's coordinates. */
    public Vec3 toGlobalVector(Vec3 local, float partialTicks) {
        return position().add(applyRotation(local.subtract(BLOCK_CENTRE), partialTicks));
    }


    @Override
    public void tick() {}

    /**
     * Only yaw and pitch are kept in this stub; the contraption itself is neither saved nor
     * loaded, unlike Create's contraption entities, which store it.
     */
    protected void readAdditionalSaveData(CompoundTag tag) {
        yaw = tag.getFloat("CannonYaw");
        pitch = tag.getFloat("CannonPitch");
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("CannonYaw", yaw);
        tag.putFloat("CannonPitch", pitch);
    }
}
