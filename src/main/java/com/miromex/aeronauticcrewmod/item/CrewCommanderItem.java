/*
 * A single-stack item that commands the player's crew members, with all changes made on the
 * server. Using it on an owned crew member flips its command state between FOLLOW and WANDER and
 * clears its seat target. Using it on a seat block sends every owned, unmounted follower within 32
 * blocks into SIT with that seat as its target. Each outcome is reported in the action bar.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.crew.CrewCommandState;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class CrewCommanderItem extends Item {

    public CrewCommanderItem(Properties properties) {
        // Stack size is forced to 1 whatever properties the caller passes.
        super(properties.stacksTo(1)); // Можно хранить только в одном экземпляре
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (target instanceof CrewMemberEntity crew) {
            // The client returns SUCCESS without touching state; the server does the work and
            // sends the message.
            if (player.level().isClientSide) return InteractionResult.SUCCESS;
            
            // Проверяем, принадлежит ли бот этому игроку
            if (crew.getOwnerUUID() != null && crew.getOwnerUUID().equals(player.getUUID())) {
                // Циклическое переключение между FOLLOW и WANDER
                CrewCommandState nextState = crew.getCommandState() == CrewCommandState.FOLLOW ? CrewCommandState.WANDER : CrewCommandState.FOLLOW;

                // Only FOLLOW goes to WANDER; any other state, SIT included, goes to FOLLOW. A
                // crew member with no owner is treated as not belonging to the player.
                crew.setCommandState(nextState);
                // Clearing the seat keeps a member that was sent to sit from still heading for
                // that seat after the switch.
                crew.setTargetSeat(null); // Сбрасываем цель сиденья

                // Уведомляем игрока
                String stateName = nextState == CrewCommandState.FOLLOW ? "Йде за вами" : "Блукає";
                player.displayClientMessage(
                        Component.translatable("chat.miromex.recruit_state", Component.translatable(stateName))
                                .withStyle(ChatFormatting.GREEN),
                        true
                );
            } else {
                player.displayClientMessage(
                        Component.translatable("chat.miromex.not_your_recruit")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }
        
        // PASS lets other entities' normal interactions run.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        BlockState state = level.getBlockState(pos);

        // On the client any block click reports success, so only the server checks whether the
        // block is a seat.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Если это кресло - начинаем реквестовать ботов
        if (state.getBlock() instanceof SeatBlock && player != null) {
            // Ищем всех ботов поблизости, которые принадлежат игроку и следуют за ним
            AABB searchBox = player.getBoundingBox().inflate(32.0);
            // The box is the player's bounding box grown by 32 in every direction. Members that
            // are wandering, sitting, unowned, owned by others or already riding something are
            // left out.
            List<CrewMemberEntity> followers = level.getEntitiesOfClass(
                    CrewMemberEntity.class,
                    searchBox,
                    candidate -> candidate.getOwnerUUID() != null
                            && candidate.getOwnerUUID().equals(player.getUUID())
                            && candidate.getCommandState() == CrewCommandState.FOLLOW
                            && !candidate.isPassenger()
            );

            if (!followers.isEmpty()) {
                for (CrewMemberEntity crew : followers) {
                    // Every follower gets the same seat position, and the count in the message is
                    // the number of members redirected.
                    crew.setCommandState(CrewCommandState.SIT);
                    crew.setTargetSeat(pos);
                }
                player.displayClientMessage(
                        Component.translatable("chat.miromex.recruits_seated", followers.size())
                                .withStyle(ChatFormatting.AQUA),
                        true
                );
            } else {
                player.displayClientMessage(
                        Component.translatable("chat.miromex.no_free_recruits")
                                .withStyle(ChatFormatting.RED),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }
        
        // Server-side clicks on non-seat blocks pass, so the block's own handling can proceed.
        return InteractionResult.PASS;
    }
}
