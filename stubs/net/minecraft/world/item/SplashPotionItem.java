// Stand-in for Minecraft's SplashPotionItem: a potion that is thrown and splashes.
package net.minecraft.world.item;

public class SplashPotionItem extends ThrowablePotionItem {
    public SplashPotionItem(Properties properties) { super(properties); }
}
