// Stand-in for Minecraft's ClipContext: a ray from one point to another and which blocks and fluids it stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, CollisionContext.empty());
    }

    /**
     * The collision context is dropped here, and the entity constructor passes an empty one, while
     * Minecraft keeps the entity's context to choose block shapes.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getTo() { return to; }

    public Vec3 getFrom() { return from; }

    /** Stand-in: blocks are whole cubes; COLLIDER stops at blocks with collision, the other modes at any non-air, non-liquid block; fluid modes other than NONE stop at water. */
    public boolean hits(BlockState state) {
        if (state.isAir()) return false;
        if (state.getBlock() instanceof LiquidBlock) return fluid != Fluid.NONE;
        return block != Block.COLLIDER && block != Block.FALLDAMAGE_RESETTING || state.blocksMotion();
    }

    public enum Block { COLLIDER, OUTLINE, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY }
}
