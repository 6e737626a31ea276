// Stand-in for Minecraft's Containers: drops a container's items into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container.getItem(i));
        }
    }

    /**
     * Drops the stack as one entity at the point with no spread here; Minecraft splits it into
     * randomly offset pieces.
     */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return;
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copyAndClear()));
    }
}
