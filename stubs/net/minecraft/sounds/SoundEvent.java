// Stand-in for Minecraft's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location; this.range = range; this.newSystem = newSystem;
    }

    /**
     * Nothing reads this fixed 16; Minecraft's variable-range events reach 16, or 16 times volume
     * above 1.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
