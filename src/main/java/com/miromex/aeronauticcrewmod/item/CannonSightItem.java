/*
 * Links the item stack to an ordered list of block positions and stores it in the stack's custom
 * data. Right-clicking a block entity whose class name contains "CannonMount", or a turret
 * director, adds its position, and sneak-using the item opens a screen on the client instead.
 * Entries are kept as a "LinkedCannons" list of Pos/AddedOrder compounds, with a "NextAddedOrder"
 * counter beside it. A single legacy "TargetCannonPos" is still read as entry 1, and every write
 * removes it. The other static helpers and the tooltip read the list back in stored order, and the
 * first element counts as the primary position.
 */
package com.miromex.aeronauticcrewmod.item;

import com.miromex.aeronauticcrewmod.block.entity.TurretDirectorBlockEntity;
import com.miromex.aeronauticcrewmod.client.ClientScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Предмет наведення гармат: зв'язує декілька CannonMountBlockEntity
 * та/або TurretDirectorBlockEntity з телескопом.
 * При ПКМ по гарматі — додає її у список зв'язаних.
 * При Shift+ПКМ — відкриває меню списку зв'язків.
 * Зберігає ордер додавання (1, 2, 3...). Перша позиція = головна точка зведення.
 */
public class CannonSightItem extends Item {

    public CannonSightItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        // Shift+клік у будь-який блок — відкриваємо меню телескопа
        if (player != null && player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                openSightMenu(player, stack, context.getHand());
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        
        // A mount is matched by its simple class name containing "CannonMount", so any such
        // subclass qualifies; a turret director must be an actual instance.
        BlockEntity be = level.getBlockEntity(pos);
        
        // Перевіряємо чи клікнули по CannonMountBlockEntity або TurretDirectorBlockEntity
        boolean isValidTarget = be != null && 
                (be.getClass().getSimpleName().contains("CannonMount") || 
                 be instanceof TurretDirectorBlockEntity);
        
        if (isValidTarget) {
            // Linking happens only on the server; the client just reports success so the hand
            // swings.
            if (!level.isClientSide()) {
                boolean added = addCannonPos(stack, pos);
                if (player != null) {
                    if (added) {
                        // The true flag shows the message in the action bar rather than in chat.
                        player.displayClientMessage(Component.translatable("chat.miromex.cannon_linked", 
                                pos.getX(), pos.getY(), pos.getZ()).withStyle(ChatFormatting.GREEN), true);
                    } else {
                        player.displayClientMessage(Component.translatable("chat.miromex.cannon_already_linked").withStyle(ChatFormatting.RED), true);
                    }
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        // Інакше — стандартна поведінка предмета
        return super.useOn(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                openSightMenu(player, stack, hand);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        return super.use(level, player, hand);
    }

    private void openSightMenu(Player player, ItemStack stack, InteractionHand hand) {
        if (player.level().isClientSide()) {
            // The main hand sends the selected hotbar slot index, and the off hand sends -1.
            ClientScreenHelper.openCannonSightScreen(
                    hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : -1,
                    stack);
        }
    }

    /** Одне зв'язане з телескопом джерело цілі. addedOrder визначає порядок (1, 2, 3...). */
    public record CannonEntry(BlockPos pos, int addedOrder) {}

    /** Додає позицію в список, якщо її ще немає. Присвоює addedOrder, більший за всі попередні.
     *  Ліміт: 32 позиції. */
    public static boolean addCannonPos(ItemStack stack, BlockPos pos) {
        // The result is copied into a mutable list; a full list (32 entries) or an already linked
        // position returns false and leaves the stack untouched.
        List<CannonEntry> entries = new ArrayList<>(getCannonEntries(stack));
        if (entries.size() >= 32) return false;
        for (CannonEntry entry : entries) if (entry.pos().equals(pos)) return false;

        // copyTag yields a separate tag, so changes only reach the stack through the set call at
        // the end.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        int nextOrder;
        if (entries.isEmpty()) {
            nextOrder = 1;
        } else {
            int maxExisting = entries.stream().mapToInt(CannonEntry::addedOrder).max().orElse(0);
            // The new order exceeds both the stored counter and every existing order, so numbers
            // keep growing after removals: orders 1,2,3 with counter 5 give max(6,4) = 6.
            nextOrder = Math.max(tag.getInt("NextAddedOrder") + 1, maxExisting + 1);
        }
        entries.add(new CannonEntry(pos, nextOrder));
        tag.putInt("NextAddedOrder", nextOrder);
        writeEntriesToTag(tag, entries);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return true;
    }

    /** Повертає весь список зв'язаних гармат у збереженому порядку. */
    public static List<CannonEntry> getCannonEntries(ItemStack stack) {
        List<CannonEntry> result = new ArrayList<>();
        // With no custom data, the result is an empty mutable list.
        if (!stack.has(DataComponents.CUSTOM_DATA)) return result;
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();

        if (tag.contains("LinkedCannons", Tag.TAG_LIST)) {
            ListTag list = tag.getList("LinkedCannons", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entryTag = list.getCompound(i);
                Optional<BlockPos> posOpt = NbtUtils.readBlockPos(entryTag, "Pos");
                if (posOpt.isPresent()) {
                    // Entries whose Pos can't be read are skipped; a missing AddedOrder falls back
                    // to the 1-based list index, so the third compound gets 3.
                    int addedOrder = entryTag.contains("AddedOrder") ? entryTag.getInt("AddedOrder") : (i + 1);
                    result.add(new CannonEntry(posOpt.get(), addedOrder));
                }
            }
        } else if (tag.contains("TargetCannonPos")) {
            // backward compatibility: old single-entry format
            NbtUtils.readBlockPos(tag, "TargetCannonPos").ifPresent(p -> result.add(new CannonEntry(p, 1)));
        }
        return result;
    }

    /** Зберігає весь список (замінює всі старі записи). */
    public static void saveCannonEntries(ItemStack stack, List<CannonEntry> entries) {
        // The whole list is replaced in the order given, so callers can reorder or remove entries.
        // The counter survives unless the list is empty, so later additions continue past removed
        // orders.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        writeEntriesToTag(tag, entries);
        if (entries.isEmpty()) tag.remove("NextAddedOrder");
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static void writeEntriesToTag(CompoundTag tag, List<CannonEntry> entries) {
        ListTag list = new ListTag();
        for (CannonEntry entry : entries) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.put("Pos", NbtUtils.writeBlockPos(entry.pos()));
            entryTag.putInt("AddedOrder", entry.addedOrder());
            list.add(entryTag);
        }
        tag.put("LinkedCannons", list);
        // Removing the legacy key means that, after any write, only the list format remains.
        tag.remove("TargetCannonPos");
    }

    /** Повертає всі позиції у збереженому порядку. */
    public static List<BlockPos> getTargetPositions(ItemStack stack) {
        // The order is list order, not sorted by addedOrder.
        List<CannonEntry> entries = getCannonEntries(stack);
        List<BlockPos> positions = new ArrayList<>(entries.size());
        for (CannonEntry entry : entries) positions.add(entry.pos());
        return positions;
    }

    /** Повертає першу позицію (головна точка зведення). */
    public static Optional<BlockPos> getTargetPos(ItemStack stack) {
        List<BlockPos> positions = getTargetPositions(stack);
        // This is the first element of the stored list, which may not hold the lowest addedOrder
        // once a reordered list has been saved.
        return positions.isEmpty() ? Optional.empty() : Optional.of(positions.get(0));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        List<CannonEntry> entries = getCannonEntries(stack);
        if (!entries.isEmpty()) {
            BlockPos primary = entries.get(0).pos();
            tooltipComponents.add(Component.translatable("tooltip.miromex.cannon_pos",
                    primary.getX(), primary.getY(), primary.getZ()).withStyle(ChatFormatting.GOLD));
            // Всі зв'язки з ордером — показуємо повний список
            for (int i = 0; i < entries.size(); i++) {
                CannonEntry e = entries.get(i);
                BlockPos p = e.pos();
                // The leading index is the list position and #n is addedOrder, so they can differ,
                // for example "1. [#3] [10, 64, -5]"; the primary line is yellow and the rest are
                // gray.
                String line = (i + 1) + ". [#" + e.addedOrder() + "] [" + p.getX() + ", " + p.getY() + ", " + p.getZ() + "]";
                tooltipComponents.add(Component.literal(line).withStyle(i == 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY));
            }
        } else {
            tooltipComponents.add(Component.translatable("tooltip.miromex.cannon_not_linked")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint is shown on every stack of this item.
        return true;
    }
}
