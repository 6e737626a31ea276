// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips (and creative) are on.
package net.minecraft.world.item;

/**
 * Lacks Minecraft's ADVANCED constant.
 */
public interface TooltipFlag {
    Default NORMAL = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {}
}
