/*
 * A spawn egg for the crew member type that repeats the standard spawn-egg placement rules. When
 * the result is a CrewMemberEntity and a player is known, it records that player as owner and
 * name. It rolls random shooting and construction skills when both are still at the base value.
 * useOn covers spawner configuration and spawning at or beside a clicked block, while use covers
 * aiming at a liquid source block.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class CrewMemberSpawnEggItem extends DeferredSpawnEggItem {

    public CrewMemberSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type,
                                   int backgroundColor, int highlightColor,
                                   Item.Properties props) {
        super(type, backgroundColor, highlightColor, props);
    }

    // ПКМ по блоку — настраиваем спавнер или спавним в блоке / рядом с ним
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client only reports success; spawning and item use happen on the server.
        if (!(level instanceof ServerLevel)) {
            return InteractionResult.SUCCESS;
        } else {
            ItemStack itemstack = context.getItemInHand();
            BlockPos clickedPos = context.getClickedPos();
            Direction direction = context.getClickedFace();
            BlockState blockstate = level.getBlockState(clickedPos);
            BlockEntity blockentity = level.getBlockEntity(clickedPos);

            // A spawner is set to this egg's entity type and no entity is created, so no owner is
            // assigned on this path.
            if (blockentity instanceof SpawnerBlockEntity spawnerblockentity) {
                EntityType<?> entitytype = this.getType(itemstack);
                spawnerblockentity.setEntityId(entitytype, level.getRandom());
                blockentity.setChanged();
                // Flag 3 both notifies neighbours and sends the change to clients, so they see the
                // new spawner mob.
                level.sendBlockUpdated(clickedPos, blockstate, blockstate, 3);
                level.gameEvent(context.getPlayer(), GameEvent.BLOCK_CHANGE, clickedPos);
                if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
                    // The egg is consumed unless the player is in creative mode; with no player it
                    // is always consumed.
                    itemstack.shrink(1);
                }
                return InteractionResult.CONSUME;
            } else {
                BlockPos spawnPos;
                // A block without collision, such as air or grass, is replaced in place by the
                // spawn; otherwise the mob appears next to the clicked face.
                if (blockstate.getCollisionShape(level, clickedPos).isEmpty()) {
                    spawnPos = clickedPos;
                } else {
                    spawnPos = clickedPos.relative(direction);
                }

                EntityType<?> entitytype = this.getType(itemstack);
                Player player = context.getPlayer();
                // The first flag asks spawn to lift the mob by the block's height. The second adds
                // a further lift only when spawning on top of the clicked block: a click on the
                // top face of (0,64,0) spawns at (0,65,0) with it set.
                Entity spawnedEntity = entitytype.spawn((ServerLevel) level, itemstack, player, spawnPos,
                        MobSpawnType.SPAWN_EGG, true, !Objects.equals(clickedPos, spawnPos) && direction == Direction.UP);
                if (spawnedEntity != null) {
                    if (spawnedEntity instanceof CrewMemberEntity crew && player != null) {
                        crew.setOwnerUUID(player.getUUID());
                        crew.setOwnerName(player.getGameProfile().getName());
                        // Генерируем скиллы при создании через спаун-егг,
                        // если они все в базе (равны 1)
                        if (crew.getSkills().getShooting() <= 1 && crew.getSkills().getConstruction() <= 1) {
                            CrewSkillSet rnd = CrewSkillSet.generateRandom();
                            crew.getSkills().setShooting(rnd.getShooting());
                            crew.getSkills().setConstruction(rnd.getConstruction());
                        }
                    }
                    if (player == null || !player.getAbilities().instabuild) {
                        itemstack.shrink(1);
                    }
                    // The event is raised at the clicked position, not at the spawn position.
                    level.gameEvent(player, GameEvent.ENTITY_PLACE, clickedPos);
                }
                // CONSUME is returned even when spawn produced no entity, and in that case the egg
                // isn't used up.
                return InteractionResult.CONSUME;
            }
        }
    }

    // ПКМ в воздух/воду — спавним на поверхности воды если есть
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                   InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        // SOURCE_ONLY lets the ray stop on liquid source blocks, which are the only targets this
        // method spawns on.
        BlockHitResult blockhitresult = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (blockhitresult.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(itemstack);
        } else if (!(level instanceof ServerLevel)) {
            return InteractionResultHolder.success(itemstack);
        } else {
            BlockPos clickedPos = blockhitresult.getBlockPos();
            // Non-liquid hits pass, since block clicks are handled by useOn.
            if (!(level.getBlockState(clickedPos).getBlock() instanceof LiquidBlock)) {
                return InteractionResultHolder.pass(itemstack);
            } else if (level.mayInteract(player, clickedPos)
                    && player.mayUseItemAt(clickedPos, blockhitresult.getDirection(), itemstack)) {
                EntityType<?> entitytype = this.getType(itemstack);
                // The mob spawns exactly at the liquid block, without the height offsets used in
                // useOn.
                Entity spawnedEntity = entitytype.spawn((ServerLevel) level, itemstack, player, clickedPos,
                        MobSpawnType.SPAWN_EGG, false, false);
                if (spawnedEntity == null) {
                    return InteractionResultHolder.pass(itemstack);
                } else {
                    // A player is always present here, so every crew member spawned this way gets
                    // an owner.
                    if (spawnedEntity instanceof CrewMemberEntity crew) {
                        crew.setOwnerUUID(player.getUUID());
                        crew.setOwnerName(player.getGameProfile().getName());
                        // Генерируем скиллы при создании через спаун-егг,
                        // если они все в базе (равны 1)
                        if (crew.getSkills().getShooting() <= 1 && crew.getSkills().getConstruction() <= 1) {
                            CrewSkillSet rnd = CrewSkillSet.generateRandom();
                            crew.getSkills().setShooting(rnd.getShooting());
                            crew.getSkills().setConstruction(rnd.getConstruction());
                        }
                    }
                    if (!player.getAbilities().instabuild) {
                        itemstack.shrink(1);
                    }
                    // The used-item statistic is awarded only on this liquid path.
                    player.awardStat(Stats.ITEM_USED.get(this));
                    level.gameEvent(player, GameEvent.ENTITY_PLACE, clickedPos);
                    return InteractionResultHolder.consume(itemstack);
                }
            } else {
                // Failing the world-interaction or item-use permission check returns fail and
                // leaves the egg unused.
                return InteractionResultHolder.fail(itemstack);
            }
        }
    }
}
