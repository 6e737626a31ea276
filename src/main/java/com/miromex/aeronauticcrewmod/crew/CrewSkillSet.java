/*
 * Holds six integer skill levels for a crew member and writes them to and reads them from an NBT
 * compound. Shooting and construction start at 1 and are the only skills with accessors; the other
 * four stay at 0 unless loaded.
 */
package com.miromex.aeronauticcrewmod.crew;

import net.minecraft.nbt.CompoundTag;

public class CrewSkillSet {
    private int shooting;     // Schießen
    private int construction; // Konstruktion
    private int medicine;     // Medizin
    private int cooking;      // Kochen
    private int leadership;   // Kommando
    private int piloting;     // Steuern

    public CrewSkillSet() {
        this.shooting = 1;
        this.construction = 1;
    }

    /**
     * Sets only shooting and construction; the other four start at 0.
     */
    public CrewSkillSet(int shooting, int construction) {
        this.shooting = shooting;
        this.construction = construction;
    }

    public static CrewSkillSet generateRandom() {
        CrewSkillSet skills = new CrewSkillSet();
        // Math.random() is in [0,1), so times 10 and truncated it gives 0 to 9, and adding 1 gives
        // 1 to 10.
        skills.shooting = 1 + (int)(Math.random() * 10);
        skills.construction = 1 + (int)(Math.random() * 10);
        return skills;
    }

    /**
     * All six values are always written, including the zero ones.
     */
    public void save(CompoundTag tag) {
        tag.putInt("Shooting", this.shooting);
        tag.putInt("Construction", this.construction);
        tag.putInt("Medicine", this.medicine);
        tag.putInt("Cooking", this.cooking);
        tag.putInt("Leadership", this.leadership);
        tag.putInt("Piloting", this.piloting);
    }

    public void load(CompoundTag tag) {
        // A missing key keeps the current value, so older saves leave the defaults in place.
        if (tag.contains("Shooting")) this.shooting = tag.getInt("Shooting");
        if (tag.contains("Construction")) this.construction = tag.getInt("Construction");
        if (tag.contains("Medicine")) this.medicine = tag.getInt("Medicine");
        if (tag.contains("Cooking")) this.cooking = tag.getInt("Cooking");
        if (tag.contains("Leadership")) this.leadership = tag.getInt("Leadership");
        if (tag.contains("Piloting")) this.piloting = tag.getInt("Piloting");
    }

    // Getter & Setter
    public int getShooting() { return shooting; }
    public void setShooting(int shooting) { this.shooting = shooting; }
    public int getConstruction() { return construction; }
    public void setConstruction(int construction) { this.construction = construction; }
}
