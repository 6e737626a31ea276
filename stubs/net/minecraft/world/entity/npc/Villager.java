// Stand-in for Minecraft's Villager: a mob with villager data (profession), baby age and a trading partner (no trade offers modelled).
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Villager extends PathfinderMob {
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private int age;
    private int unhappyCounter;
    @Nullable private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) {
        this(type, level, VillagerType.PLAINS);
    }

    public Villager(EntityType<? extends Villager> type, Level level, VillagerType villagerType) {
        super(type, level);
        this.villagerData = villagerData.setType(villagerType);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.FOLLOW_RANGE, 48.0);
    }

    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { this.villagerData = data; }

    @Override public boolean isBaby() { return age < 0; }

    public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }
    public boolean isTrading() { return tradingPlayer != null; }
    public int getUnhappyCounter() { return unhappyCounter; }

    /** Babies and villagers without a trade (none, nitwit) shake their head; others start trading with the player. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Minecraft also ignores sneaking players and decides the head shake by an empty trade
        // offer list, not by profession.
        if (!isAlive() || isTrading() || isSleeping()) return super.mobInteract(player, hand);
        VillagerProfession profession = villagerData.getProfession();
        if (isBaby() || profession == VillagerProfession.NONE || profession == VillagerProfession.NITWIT) {
            unhappyCounter = 40;
        } else if (!level().isClientSide) {
            setTradingPlayer(player);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /**
     * Always false here; in Minecraft, a villager sleeps in a bed at night.
     */
    public boolean isSleeping() { return false; }

    @Override
    public void tick() {
        super.tick();
        if (unhappyCounter > 0) unhappyCounter--;
        if (age < 0) age++;
        if (tradingPlayer != null && (tradingPlayer.isRemoved() || tradingPlayer.distanceToSqr(this) > 64.0)) tradingPlayer = null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag data = new CompoundTag();
        data.putString("type", "minecraft:" + villagerData.getType());
        data.putString("profession", String.valueOf(BuiltInRegistries.VILLAGER_PROFESSION.getKey(villagerData.getProfession())));
        data.putInt("level", villagerData.getLevel());
        tag.put("VillagerData", data);
        tag.putInt("Age", age);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData", 10)) {
            CompoundTag data = tag.getCompound("VillagerData");
            String type = data.getString("type");
            VillagerProfession profession = BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceLocation.parse(data.getString("profession")));
            villagerData = new VillagerData(VillagerType.byName(type.substring(type.indexOf(':') + 1)),
                    profession == null ? VillagerProfession.NONE : profession, data.getInt("level"));
        }
        age = tag.getInt("Age");
    }
}
