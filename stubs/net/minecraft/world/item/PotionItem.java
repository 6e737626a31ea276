// Stand-in for Minecraft's PotionItem: drunk over 32 ticks, applies its potion's effects and leaves a glass bottle.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

/**
 * Drinking applies every effect on the server, then consumes one potion and hands back a glass
 * bottle for the last one.
 */
public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }

    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Player player = entity instanceof Player p ? p : null;
        if (!level.isClientSide) {
            PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
            contents.forEachEffect(e -> applyEffect(e, player, entity));
        }
        stack.consume(1, entity);
        // A stack that is not yet empty gets no bottle added to the player's inventory, unlike
        // Minecraft.
        if (player == null || !player.getAbilities().instabuild) {
            if (stack.isEmpty()) return new ItemStack(Items.GLASS_BOTTLE);
        }
        return stack;
    }

    static void applyEffect(MobEffectInstance effect, Player source, LivingEntity target) {
        if (effect.getEffect().value().isInstantenous()) {
            effect.getEffect().value().applyInstantenousEffect(source, source, target, effect.getAmplifier(), 1.0);
        } else {
            target.addEffect(new MobEffectInstance(effect));
        }
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override public String getDescriptionId(ItemStack stack) {
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        // An empty potion falls back to the bare item id here, where Minecraft appends
        // ".effect.empty".
        return contents.potion().isPresent() ? net.minecraft.world.item.alchemy.Potion.getName(contents.potion(), getDescriptionId() + ".effect.") : getDescriptionId();
    }
}
