package com.miromex.aeronauticcrewmod.crew.recruit;

import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

public class VillagerRecruitGoal extends Goal {
    private final Villager villager;
    private BlockPos targetBoardPos;
    /**
     * Counts canUse calls, not ticks, and only drops inside canUse.
     */
    private int searchCooldown = 0;

    public VillagerRecruitGoal(Villager villager) {
        this.villager = villager;
        // The MOVE flag makes this compete with the villager's other movement goals.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }

        VillagerProfession prof = villager.getVillagerData().getProfession();

        // only unemployed villagers
        if (prof != VillagerProfession.NONE && prof != VillagerProfession.NITWIT) return false;

        // skip if already a recruit or on cooldown
        if (RecruitDataHelper.isRecruit(villager) || RecruitDataHelper.getCooldown(villager) > 0) return false;

        // 1 in 100 chance per check
        if (villager.getRandom().nextInt(100) != 0) return false;

        // Scans a 33x9x33 box and takes the first board in scan order, which need not be the
        // closest.
        this.targetBoardPos = findBoardInRange(villager.blockPosition(), 16);
        if (this.targetBoardPos == null) {
            this.searchCooldown = 200; // wait if no board is nearby
            return false;
        }

        // base chance to accept
        // offer 1 = 10%, offer 10 = 100%
        if (villager.level().getBlockEntity(this.targetBoardPos) instanceof RecruitmentBoardBlockEntity be) {
            // nextInt(100) gives 0..99 and fails only above the chance. Price 1 passes 11/100, and
            // price 10 or more always passes.
            int chanceToAccept = Math.max(10, be.getPrice() * 10);
            if (villager.getRandom().nextInt(100) > chanceToAccept) {
                this.searchCooldown = 600; // long wait if they turn it down
                return false;
            }
        }

        // Prices under 10 always fail here, so for them the first roll only picks a 600 or 200
        // wait. Price 10 passes 21/100, and 50 or more always passes.
        if (villager.level().getBlockEntity(this.targetBoardPos) instanceof RecruitmentBoardBlockEntity be) {
            // reject anyone for offering less than 10
            if (be.getPrice() < 10) {
                this.searchCooldown = 200; // short wait if the offer is too low
                return false;
            }

            // else based on offered
            // offer 10 = 20%, at least 10%
            int chanceToAccept = Math.max(10, be.getPrice() * 2);
            if (villager.getRandom().nextInt(100) > chanceToAccept) {
                this.searchCooldown = 600; // long wait if they turn it down
                return false;
            }
        }

        return true;
    }

    @Override
    public void start() {
        villager.getNavigation().moveTo(targetBoardPos.getX(), targetBoardPos.getY(), targetBoardPos.getZ(), 0.6D);
    }

    @Override
    public void tick() {
        // Distance is measured to the board's corner coordinates, and under 4 squared means within
        // 2 blocks. If the board is gone by then, the goal ends with no recruit.
        if (this.targetBoardPos != null && villager.distanceToSqr(targetBoardPos.getX(), targetBoardPos.getY(), targetBoardPos.getZ()) < 4.0D) {
            if (villager.level().getBlockEntity(this.targetBoardPos) instanceof RecruitmentBoardBlockEntity be) {
                RecruitDataHelper.makeRecruit(villager, be.getPrice());
            }

            // clear targeting board so the goal ends naturally
            this.targetBoardPos = null;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // If navigation finishes short of the board, the goal ends without recruiting.
        return targetBoardPos != null && !villager.getNavigation().isDone();
    }

    private BlockPos findBoardInRange(BlockPos center, int radius) {
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -4, -radius), center.offset(radius, 4, radius))) {
            if (villager.level().getBlockEntity(pos) instanceof RecruitmentBoardBlockEntity) {
                // betweenClosed reuses one mutable position, so it has to be copied before it is
                // returned.
                return pos.immutable();
            }
        }
        return null;
    }
}
