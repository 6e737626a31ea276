/*
 * Client-to-server request to hire a recruit villager, identified by entity id. On the server's
 * main thread, the handler runs a chain of checks: the sender is a server player, the entity is a
 * living villager marked as a recruit, and it is within range. It then charges the villager's
 * price in emeralds unless the player is in creative mode. Finally it spawns a crew member at the
 * villager's position and rotation with the recruit's two skill levels and the player as owner,
 * and removes the villager.
 */
package com.miromex.aeronauticcrewmod.network;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.crew.recruit.RecruitDataHelper;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HireRecruitC2SPacket(int villagerId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<HireRecruitC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("miromex", "hire_recruit"));

    /**
     * The wire form is a single int, the villager's entity id.
     */
    public static final StreamCodec<FriendlyByteBuf, HireRecruitC2SPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeInt(packet.villagerId()),
        buf -> new HireRecruitC2SPacket(buf.readInt())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Each failed check simply ends the queued task, so a bad id, a dead or non-recruit villager,
     * or one out of range changes nothing.
     */
    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                Level level = serverPlayer.level();
                if (level instanceof ServerLevel serverLevel) {
                    Entity entity = serverLevel.getEntity(this.villagerId);
                    if (entity instanceof Villager villager) {
                        if (villager.isAlive() && RecruitDataHelper.isRecruit(villager)) {
                            // The squared-distance limit of 64.0 means the player must be within 8
                            // blocks of the villager.
                            if (serverPlayer.distanceToSqr(villager) <= 64.0) {
                                int price = RecruitDataHelper.getPrice(villager);
                                
                                // Kontrola penez
                                if (!serverPlayer.isCreative()) {
                                    // Counts emeralds across the whole inventory before removing
                                    // any. A player who is short gets an action-bar message with
                                    // the price, and the return leaves the queued task with
                                    // nothing taken.
                                    int emeralds = serverPlayer.getInventory().countItem(Items.EMERALD);
                                    if (emeralds < price) {
                                        serverPlayer.displayClientMessage(Component.translatable("chat.miromex.not_enough_emeralds", price), true);
                                        return;
                                    }
                                    // Odecti penize
                                    int remainingToTake = price;
                                    for (int i = 0; i < serverPlayer.getInventory().getContainerSize(); i++) {
                                        ItemStack stack = serverPlayer.getInventory().getItem(i);
                                        if (stack.is(Items.EMERALD)) {
                                            int toTake = Math.min(stack.getCount(), remainingToTake);
                                            stack.shrink(toTake);
                                            remainingToTake -= toTake;
                                            if (remainingToTake <= 0) break;
                                        }
                                    }
                                }
                                
                                // Spawn namerka
                                CrewMemberEntity crew = ModEntityTypes.CREW_MEMBER.get().create(serverLevel);
                                // The entity is only added, and the villager only discarded, when
                                // creation succeeds.
                                if (crew != null) {
                                    crew.moveTo(villager.getX(), villager.getY(), villager.getZ(), villager.getYRot(), villager.getXRot());
                                    
                                    // Imituj levely z recruit entity
                                    crew.getSkills().setShooting(RecruitDataHelper.getSkills(villager).getShooting());
                                    crew.getSkills().setConstruction(RecruitDataHelper.getSkills(villager).getConstruction());
                                    
                                    crew.setOwnerName(serverPlayer.getGameProfile().getName());
                                    crew.setOwnerUUID(serverPlayer.getUUID());
                                    
                                    // The crew member is added before the villager is discarded,
                                    // so the recruit is replaced in the same tick.
                                    serverLevel.addFreshEntity(crew);
                                    villager.discard();
                                    
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
