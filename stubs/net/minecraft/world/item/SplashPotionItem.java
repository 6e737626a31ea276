// Stand-in for Minecraft's SplashPotionItem: a potion that is thrown (as a ThrownPotion) instead of drunk.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Throws a one-item copy straight along the look vector, without Minecraft's upward tilt, spread
 * or sound.
 */
public class SplashPotionItem extends PotionItem {
    public SplashPotionItem(Properties properties) { super(properties); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            ThrownPotion potion = new ThrownPotion(level, player);
            potion.setItem(stack.copyWithCount(1));
            Vec3 eye = player.getEyePosition();
            potion.setPos(eye.x, eye.y - 0.1, eye.z);
            potion.setDeltaMovement(player.getLookAngle().scale(0.5));
            level.addFreshEntity(potion);
        }
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
