// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a random stroll that picks dry spots unless the mob is in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public static final float PROBABILITY = 0.001F;
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, PROBABILITY); }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        super(mob, speedModifier);
        this.probability = probability;
    }

    @Nullable @Override
    protected Vec3 getPosition() {
        // In water this takes any spot; Minecraft first looks for land within 15 blocks and only
        // then falls back to any spot.
        if (mob.isInWater() || mob.getRandom().nextFloat() < probability) return randomPos();
        if (!mob.onGround()) return null;
        for (int attempt = 0; attempt < 10; attempt++) {
            Vec3 pos = randomPos();
            if (pos == null) continue;
            BlockPos block = new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
            if (!(mob.level().getBlockState(block).getBlock() instanceof LiquidBlock)) return pos;
        }
        return null;
    }
}
