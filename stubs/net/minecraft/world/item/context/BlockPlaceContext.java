// Stand-in for Minecraft's BlockPlaceContext: where a block would be placed (the clicked block if replaceable, else beside it).
package net.minecraft.world.item.context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }

    public boolean replacingClickedOnBlock() { return replaceClicked; }

    public Direction getNearestLookingDirection() { return getNearestLookingDirections()[0]; }

    public Direction getNearestLookingVerticalDirection() {
        return getPlayer() != null && getPlayer().getXRot() < 0 ? Direction.UP : Direction.DOWN;
    }

    /** The six directions, nearest to the player's look first (the clicked face's opposite first when not replacing). */
    public Direction[] getNearestLookingDirections() {
        Vec3 look = getPlayer() == null ? new Vec3(0, -1, 0) : getPlayer().getLookAngle();
        List<Direction> dirs = new ArrayList<>(Arrays.asList(Direction.values()));
        dirs.sort(Comparator.comparingDouble(d -> -(d.getNormal().getX() * look.x + d.getNormal().getY() * look.y + d.getNormal().getZ() * look.z)));
        if (!replaceClicked) {
            Direction opposite = getClickedFace().getOpposite();
            dirs.remove(opposite);
            dirs.add(0, opposite);
        }
        return dirs.toArray(new Direction[0]);
    }
}
