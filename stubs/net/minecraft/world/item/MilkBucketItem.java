// Stand-in for Minecraft's MilkBucketItem: drinking it clears all effects and leaves a bucket.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Drinking awards no statistic or advancement trigger here, unlike Minecraft's milk bucket.
 */
public class MilkBucketItem extends Item {
    public MilkBucketItem(Properties properties) { super(properties); }

    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide) entity.removeAllEffects();
        stack.consume(1, entity);
        return stack.isEmpty() ? new ItemStack(Items.BUCKET) : stack;
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}
