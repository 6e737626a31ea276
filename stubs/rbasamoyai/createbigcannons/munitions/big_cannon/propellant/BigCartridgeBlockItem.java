// Stand-in for CBC's BigCartridgeBlockItem: the big cartridge item; its power (0 = empty) is kept in CUSTOM_DATA "Power".
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import rbasamoyai.createbigcannons.index.CBCItems;

public class BigCartridgeBlockItem extends BlockItem {
    public static final int MAX_POWER = 4;

    public BigCartridgeBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    public static int getPower(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Power");
    }

    public static void setPower(ItemStack stack, int power) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putInt("Power", Math.max(0, Math.min(MAX_POWER, power)));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /** A big cartridge filled to this power. */
    public static ItemStack getWithPower(int power) {
        ItemStack stack = new ItemStack(CBCItems.BIG_CARTRIDGE);
        setPower(stack, power);
        return stack;
    }
}
