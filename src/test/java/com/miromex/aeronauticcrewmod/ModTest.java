// Test base: a fresh world with the mod loaded by the stand-in host, as the game starts it, and one player on a stone floor.
package com.miromex.aeronauticcrewmod;

import java.nio.file.Path;

import com.miromex.aeronauticcrewmod.registry.ModItems;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/**
 * Each test gets a new Host rooted in its own temporary directory, so no world state carries over
 * from one test to the next. Subclasses use host, level and player only after startWorld has run.
 */
public abstract class ModTest {
    /**
     * JUnit injects a fresh directory for every test method, and startWorld hands it to the Host
     * as the game directory.
     */
    @TempDir
    protected Path gameDir;
    protected Host host;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void startWorld() {
        // The host owns the level. The field is a shortcut so that helpers and tests can reach it
        // without going through the host.
        host = new Host(gameDir);
        level = host.level;
        // The floor is laid before the player joins, so a player placed at y 64 stands on this
        // stone layer at y 63, which spans x and z from -20 to 20.
        fill(new BlockPos(-20, 63, -20), new BlockPos(20, 63, 20), Blocks.STONE);
        // The player who joins here is the acting player for host clicks unless a test has another
        // player join later.
        player = host.join("Steve", 0.5, 64, 0.5);
    }

    /** Puts a stack of the item in the player's main hand. */
    protected ItemStack hold(ItemLike item, int count) {
        ItemStack stack = new ItemStack(item, count);
        // The returned stack is the one put in the hand, so callers can read its count after the
        // item is used.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The host is synced after the hand changes, so the client side sees the new item before
        // any simulated click that follows.
        host.syncClient();
        return stack;
    }

    protected void fill(BlockPos from, BlockPos to, Block block) {
        // betweenClosed includes both corners, so two equal corners fill a single block.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /** A ship: the box filled with planks and made a sub-level where it stands. */
    protected SubLevel ship(BlockPos from, BlockPos to) {
        fill(from, to, Blocks.OAK_PLANKS);
        // The planks are placed before create is called over the same corners. The new sub-level
        // is returned so that tests can keep it.
        return ((ServerSubLevelContainer) SubLevelContainer.getContainer(level)).create(from, to);
    }

    /**
     * Saves a zone as the player does: the zone tool's corners, sneak-use, then the config screen's
     * name (null keeps the default), type and priority buttons clicked so often, and Save.
     */
    protected void saveZone(BlockPos a, BlockPos b, String name, int typeClicks, int prioClicks) {
        // Only the second corner click and the use in air happen while sneaking. Sneaking is
        // released before the config screen is read.
        hold(ModItems.ZONE_TOOL.get(), 1);
        host.rightClickBlock(a, Direction.UP);
        player.setShiftKeyDown(true);
        host.rightClickBlock(b, Direction.UP);
        host.rightClickAir();
        player.setShiftKeyDown(false);
        // This reads the screen that the sneaking use in air opened on the client.
        Screen s = Minecraft.getInstance().screen;
        // Widgets are taken by position. The first edit box is the name, the first button steps
        // the type and the second button steps the priority, so each count is how far the value
        // moves from its default.
        if (name != null) s.widgets(EditBox.class).get(0).setValue(name);
        for (int i = 0; i < typeClicks; i++) s.click(s.widgets(Button.class).get(0));
        for (int i = 0; i < prioClicks; i++) s.click(s.widgets(Button.class).get(1));
        s.clickButton("Save");
    }

    protected String lastMessage() {
        // This reads the newest message recorded for the base player. Tests that involve a second
        // player read that player's own lastMessage instead.
        return player.lastMessage();
    }
}
