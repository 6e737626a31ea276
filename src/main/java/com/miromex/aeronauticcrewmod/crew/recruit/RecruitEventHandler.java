/*
 * Wires recruit state into server-side villager events: villagers joining a server level get a
 * VillagerRecruitGoal, each tick counts down the cooldown and wait timers kept by
 * RecruitDataHelper, and right-clicking a recruit sends its skills to the player and stops the
 * normal interaction. A wait timer running out clears status as a rejection, which starts the
 * cooldown.
 */
package com.miromex.aeronauticcrewmod.crew.recruit;

import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;
import com.miromex.aeronauticcrewmod.network.OpenHireGuiS2CPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "miromex")
public class RecruitEventHandler {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // The goal is added only on the server, at priority 2 in the villager's goal selector.
        if (event.getEntity() instanceof Villager villager && !event.getLevel().isClientSide) {
            // inject the ai goal
            villager.goalSelector.addGoal(2, new VillagerRecruitGoal(villager));
        }
    }

    @SubscribeEvent
    public static void onVillagerTick(EntityTickEvent.Pre event) {
        if (event.getEntity() instanceof Villager villager && !villager.level().isClientSide) {
            CompoundTag data = villager.getPersistentData();

            // tick the cooldown
            if (data.contains(RecruitDataHelper.TAG_COOLDOWN)) {
                int cd = data.getInt(RecruitDataHelper.TAG_COOLDOWN);
                // Counts down one per server tick; the key is removed on the tick after it hits 0,
                // so getCooldown reads 0 from then on.
                if (cd > 0) data.putInt(RecruitDataHelper.TAG_COOLDOWN, cd - 1);
                else data.remove(RecruitDataHelper.TAG_COOLDOWN);
            }

            // tick the waiting timer
            if (RecruitDataHelper.isRecruit(villager)) {
                int timer = data.getInt(RecruitDataHelper.TAG_RECRUIT_TIMER);
                // With 24000 set by makeRecruit, the villager stays a recruit for 24000 ticks and
                // is cleared on the next tick.
                if (timer > 0) {
                    data.putInt(RecruitDataHelper.TAG_RECRUIT_TIMER, timer - 1);
                } else {
                    RecruitDataHelper.clearRecruitStatus(villager, false);
                }
            }
        }
    }

    // block standard trading and pop up our custom screen
    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Villager villager && !event.getLevel().isClientSide) {
            if (RecruitDataHelper.isRecruit(villager)) {

                // The packet carries the entity id plus both skill values for the hire screen.
                if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                    CrewSkillSet skills = RecruitDataHelper.getSkills(villager);
                    PacketDistributor.sendToPlayer(serverPlayer, new OpenHireGuiS2CPacket(
                            villager.getId(), skills.getShooting(), skills.getConstruction()));
                }

                // Cancelling with SUCCESS keeps the vanilla trade screen from opening, even when
                // the player is not a ServerPlayer and no packet was sent.
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
        }
    }
}
