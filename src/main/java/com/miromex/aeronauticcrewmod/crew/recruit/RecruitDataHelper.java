/*
 * Keeps a villager's recruitment state in its persistent NBT: makeRecruit writes the flag, wait
 * timer, price and randomly rolled skills, clearRecruitStatus drops the flag, timer and skills and
 * may start a cooldown, and the getters read them back. Absent keys read as false or 0, so an
 * untouched villager is neither a recruit nor on cooldown.
 */
package com.miromex.aeronauticcrewmod.crew.recruit;

import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

public class RecruitDataHelper {
    public static final String TAG_IS_RECRUIT = "AC_IsRecruit";
    public static final String TAG_RECRUIT_TIMER = "AC_RecruitTimer";
    public static final String TAG_COOLDOWN = "AC_CooldownTimer";
    public static final String TAG_SKILLS = "AC_GeneratedSkills";
    public static final String TAG_PRICE = "AC_RecruitPrice";

    public static boolean isRecruit(Villager villager) {
        return villager.getPersistentData().getBoolean(TAG_IS_RECRUIT);
    }

    public static void makeRecruit(Villager villager, int price) {
        CompoundTag data = villager.getPersistentData();
        data.putBoolean(TAG_IS_RECRUIT, true);
        data.putInt(TAG_RECRUIT_TIMER, 24000); // one in-game day until they get bored
        data.putInt(TAG_PRICE, price);

        // add more skill points if price is higher
        // extra points scale with the price above 10
        int points = 2;
        if (price >= 10) {
            // Adds up to 8 points linearly over prices 10 to 64: price 37 gives round(27*8/54)=4,
            // so 6 base points, while any price below 10 keeps the base 2.
            points += Math.round((price - 10) * 8f / 54f);
        }

        while (villager.getRandom().nextFloat() < 0.3f) points++;

        CrewSkillSet skills = new CrewSkillSet(1, 1);
        // Each point goes to shooting or construction with even odds, on top of whatever the
        // constructor starts with.
        for (int i = 0; i < points; i++) {
            if (villager.getRandom().nextBoolean()) {
                skills.setShooting(skills.getShooting() + 1);
            } else {
                skills.setConstruction(skills.getConstruction() + 1);
            }
        }
        CompoundTag skillTag = new CompoundTag();
        skills.save(skillTag);
        data.put(TAG_SKILLS, skillTag);
    }

    public static int getPrice(Villager villager) {
        return villager.getPersistentData().getInt(TAG_PRICE);
    }

    public static void clearRecruitStatus(Villager villager, boolean wasHired) {
        CompoundTag data = villager.getPersistentData();
        data.remove(TAG_IS_RECRUIT);
        data.remove(TAG_RECRUIT_TIMER);
        data.remove(TAG_SKILLS);
        // The price key is left in place either way; only a rejection or timeout starts the
        // cooldown.
        if (!wasHired) {
            // 168000 ticks / 7 in-game days cooldown for rejected/bored villagers
            data.putInt(TAG_COOLDOWN, 168000);
        }
    }

    public static int getCooldown(Villager villager) {
        return villager.getPersistentData().getInt(TAG_COOLDOWN);
    }

    /**
     * Without a saved skill tag, e.g. after clearRecruitStatus, a default-constructed set is
     * returned.
     */
    public static CrewSkillSet getSkills(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        CrewSkillSet skills = new CrewSkillSet();
        if (data.contains(TAG_SKILLS)) {
            skills.load(data.getCompound(TAG_SKILLS));
        }
        return skills;
    }
}
