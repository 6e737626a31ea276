// Tests of the blueprint block saving a ship's zones to a file and loading them onto a ship at another block.
package com.miromex.aeronauticcrewmod.warship;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/**
 * Checks that a blueprint block writes a ship's zones to a named file under the game directory and
 * can rebuild them on another ship, placed relative to a second blueprint block. The helpers place
 * a table, make a zone through saveZone and empty the hand. They then open a table's screen by
 * right-clicking its top and press Save or Load, and return the last chat message so each test can
 * compare the server's reply. Loading reads the file that saving wrote, so save must come first;
 * both tests share the level, player and game directory that ModTest provides.
 */
class BlueprintTest extends ModTest {
    private final Minecraft mc = Minecraft.getInstance();

    /**
     * Every position in these tests is on y 64, so callers give only x and z.
     */
    private static BlockPos p(int x, int z) { return new BlockPos(x, 64, z); }

    /**
     * Flag 3 both updates neighbours and sends the change to clients, so the table can be clicked
     * right away.
     */
    private void table(BlockPos pos) { level.setBlock(pos, ModBlocks.WARSHIP_BLUEPRINT_BLOCK.get().defaultBlockState(), 3); }

    private void zone(BlockPos a, BlockPos b, int typeClicks, int prioClicks) {
        saveZone(a, b, null, typeClicks, prioClicks);
        // The main hand is emptied so the next right-click on a table is made with nothing held.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    private Screen open(BlockPos table) {
        host.rightClickBlock(table, Direction.UP);
        return mc.screen;
    }

    private String save(BlockPos table, String name) {
        Screen s = open(table);
        // The first edit box is the name field; clicking it focuses it so the typed characters go
        // into the box.
        s.click(s.widgets(EditBox.class).get(0));
        mc.type(name);
        assertSame(s, mc.screen, "typing E doesn't close it");
        s.clickButton("Save");
        // Returns whatever reply the server sent after Save, either the success text or an error
        // text.
        return lastMessage();
    }

    private String load(BlockPos table) {
        open(table).clickButton("Load");
        return lastMessage();
    }

    /**
     * The tests look for blueprints as name plus .blueprint inside warship_blueprints under the
     * game directory.
     */
    private Path file(String name) { return gameDir.resolve("warship_blueprints").resolve(name + ".blueprint"); }

    @Test
    void savedZonesAreListedAndLoadRelativeToAnotherTable() {
        // The source ship spans x and z 1..5, and its table sits at the centre (3,3).
        ship(p(1, 1), p(5, 5));
        table(p(3, 3));
        // Row z=1 becomes the zone: with no type clicks it is a mechanical zone, and two priority
        // clicks give priority 5.
        zone(p(1, 1), p(5, 1), 0, 2);
        // The target ship is the same size, shifted by -7 in x and z; its own zone on row z=-3
        // must be replaced by the load.
        SubLevel other = ship(p(-6, -6), p(-2, -2));
        table(p(-4, -4));
        zone(p(-6, -3), p(-2, -3), 1, 0);
        // The emerald held while saving becomes the icon shown next to the blueprint in the list.
        hold(Items.EMERALD, 1);
        assertEquals("Blueprint saved: frigate", save(p(3, 3), "frigate"));
        assertTrue(Files.exists(file("frigate")));
        hold(Items.AIR, 0);
        open(p(-4, -4));
        GuiGraphics g = mc.renderScreen(0, 0);
        assertTrue(g.shows("frigate"));
        assertTrue(g.items().stream().anyMatch(s -> s.is(Items.EMERALD)), "the icon held when saving is listed");
        assertEquals("Blueprint loaded.", load(p(-4, -4)));
        var zones = WarshipManager.get(level).getWarship(other.getUniqueId()).getZones();
        assertEquals(1, zones.size(), "the ship's own zone was replaced");
        ShipZoneRecord z = zones.get(0);
        // The loaded zone keeps the name given on the first ship, which carries the source corner
        // 1, 64, 1 and not the target's coordinates.
        assertEquals("Zone_1, 64, 1", z.getCustomName());
        assertEquals(ComponentZoneType.MECHANICAL_ZONE, z.getType());
        assertEquals(5, z.getPriority());
        Set<BlockPos> expected = new HashSet<>();
        // Blocks are moved by the offset between the tables, (3,3) to (-4,-4), which is -7 on each
        // axis: x 1..5 becomes -6..-2 and z 1 becomes -6.
        for (int x = -6; x <= -2; x++) expected.add(p(x, -6));
        assertEquals(expected, z.getOriginalStates().keySet());
    }

    @Test
    void badNamesMissingShipsAndUnknownBlueprintsGiveMessages() {
        ship(p(1, 1), p(5, 5));
        table(p(3, 3));
        zone(p(1, 1), p(5, 1), 0, 0);
        save(p(3, 3), "a");
        // "../x" would resolve one folder up, to x.blueprint in the game directory; it is refused
        // with a not-found reply, and the last assertion checks that no file was written there.
        assertEquals("Blueprint not found: ../x", save(p(3, 3), "../x"));
        // A table placed on plain ground is refused both for saving and for loading.
        table(p(-3, 3));
        assertEquals("This blueprint block is not on a registered ship.", save(p(-3, 3), "b"));
        assertEquals("The blueprint block must be on a ship to load a blueprint.", load(p(-3, 3)));
        // This ship has no zone, and the replies show that it has no warship record.
        ship(p(2, -6), p(4, -4));
        table(p(3, -5));
        assertEquals("This blueprint block is not on a registered ship.", save(p(3, -5), "c"));
        assertEquals("No warship data found for this ship.", load(p(3, -5)));
        // The screen is opened while "a" still exists, and the file is deleted before Load, so the
        // server must cope with a listed blueprint whose file has gone.
        Screen s = open(p(3, 3));
        assertDoesNotThrow(() -> Files.delete(file("a")));
        s.clickButton("Load");
        assertEquals("Blueprint not found: a", lastMessage());
        assertFalse(Files.exists(gameDir.resolve("x.blueprint")) || Files.exists(file("b")) || Files.exists(file("c")));
    }
}
