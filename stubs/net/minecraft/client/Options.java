// Stand-in for Minecraft's Options: the key bindings the screens check.
package net.minecraft.client;

import java.util.List;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    /**
     * Just three; Minecraft's Options lists every key mapping.
     */
    public final List<KeyMapping> keyMappings = List.of(keyInventory, keyShift, keyJump);
}
