// Tests of the zone tool and its drawn selection, saving a zone, the overlap screen and updating a zone.
package com.miromex.aeronauticcrewmod.warship;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.client.gui.ZoneConfigScreen;
import com.miromex.aeronauticcrewmod.client.gui.ZoneListScreen;
import com.miromex.aeronauticcrewmod.client.gui.ZoneOverlapConfirmScreen;
import com.miromex.aeronauticcrewmod.network.SaveZonePayload;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/**
 * Drives the zone tool end to end through the game host. Corners are set by a plain right-click
 * (A) and a sneaking right-click (B). A sneaking right-click in air then opens the config screen,
 * whose buttons send a save or update that ends up in the WarshipManager's zone records for the
 * ship. The helpers build on each other: corners feeds open, open feeds list, and zones reads the
 * stored records back. drawnEdges turns the line vertices left in the render buffer into
 * world-space edge keys, so they can be compared with boxEdges of the expected box. All tests
 * share the host's player, level and current screen, so every helper leaves the sneak key
 * released.
 */
class ZoneTest extends ModTest {
    /**
     * Client whose current screen and render buffers the helpers inspect after each simulated
     * input.
     */
    private final Minecraft mc = Minecraft.getInstance();

    private static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    /**
     * The first click is unsneaked, so it sets corner A; the sneaking click sets corner B. Shift
     * is released at the end so the next click is not taken as sneaking.
     */
    private void corners(BlockPos a, BlockPos b) {
        player.setShiftKeyDown(false);
        host.rightClickBlock(a, Direction.UP);
        player.setShiftKeyDown(true);
        host.rightClickBlock(b, Direction.UP);
        player.setShiftKeyDown(false);
    }

    /**
     * After the corners are set, a sneaking use in air opens the config screen. The test fails
     * here if any other screen, or none, is showing.
     */
    private ZoneConfigScreen open(BlockPos a, BlockPos b) {
        corners(a, b);
        player.setShiftKeyDown(true);
        host.rightClickAir();
        player.setShiftKeyDown(false);
        return assertInstanceOf(ZoneConfigScreen.class, mc.screen);
    }

    /**
     * The zone list is reached only through the config screen's update button, so the selection
     * must first pass everything open asserts.
     */
    private Screen list(BlockPos a, BlockPos b) {
        open(a, b).clickButton("Update an existing zone");
        return assertInstanceOf(ZoneListScreen.class, mc.screen);
    }

    /**
     * Before any zone is saved the manager holds no warship for the ship id, so this returns an
     * empty list rather than failing on null.
     */
    private List<ShipZoneRecord> zones(SubLevel s) {
        Warship w = WarshipManager.get(level).getWarship(s.getUniqueId());
        return w == null ? List.of() : w.getZones();
    }

    /**
     * Builds the held tool's hover lines with an empty context and returns their plain strings, so
     * they can be compared with a list of literals.
     */
    private List<String> tooltip() {
        List<Component> lines = new ArrayList<>();
        ModItems.ZONE_TOOL.get().appendHoverText(player.getMainHandItem(), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Vertices in the lines buffer are relative to the camera, so the eye position is added back
     * to get world coordinates. Each consecutive pair of vertices is one line segment.
     */
    private Set<String> drawnEdges() {
        List<MultiBufferSource.Vertex> v = mc.renderBuffers().bufferSource().vertices(RenderType.lines());
        Vec3 cam = mc.player.getEyePosition();
        Set<String> edges = new HashSet<>();
        for (int i = 0; i + 1 < v.size(); i += 2) {
            edges.add(edge(new Vec3(v.get(i).x() + cam.x, v.get(i).y() + cam.y, v.get(i).z() + cam.z),
                    new Vec3(v.get(i + 1).x() + cam.x, v.get(i + 1).y() + cam.y, v.get(i + 1).z() + cam.z)));
        }
        // The set removes duplicate edges, so a segment drawn twice makes the vertex count larger
        // than twice the set size. A box's 12 edges need exactly 24 vertices.
        assertEquals(2 * edges.size(), v.size(), "no edge drawn twice");
        return edges;
    }

    /**
     * Each of the 8 corners is numbered by m, with bit 0 for x, bit 1 for y and bit 2 for z. An
     * edge is added only from the corner whose bit for that axis is 0, so the 24 corner-axis pairs
     * give each of the 12 edges once.
     */
    private static Set<String> boxEdges(Vec3 min, Vec3 max) {
        double[][] c = {{min.x, max.x}, {min.y, max.y}, {min.z, max.z}};
        Set<String> edges = new HashSet<>();
        for (int m = 0; m < 8; m++)
            for (int axis = 0; axis < 3; axis++)
                if ((m >> axis & 1) == 0) edges.add(edge(corner(c, m), corner(c, m | 1 << axis)));
        return edges;
    }

    /**
     * Takes min or max on each axis from the bits of m. For example, m = 5 (binary 101) gives max
     * x, min y and max z.
     */
    private static Vec3 corner(double[][] c, int m) { return new Vec3(c[0][m & 1], c[1][m >> 1 & 1], c[2][m >> 2 & 1]); }

    /**
     * The two endpoint keys are put in order, so an edge drawn from either end gives the same
     * string.
     */
    private static String edge(Vec3 a, Vec3 b) {
        String p = key(a), q = key(b);
        return p.compareTo(q) < 0 ? p + "|" + q : q + "|" + p;
    }

    /**
     * Rounds to hundredths of a block so that tiny float errors in vertex positions do not split
     * equal points. For example, 2.004 gives 200.
     */
    private static String key(Vec3 v) { return Math.round(v.x * 100) + "," + Math.round(v.y * 100) + "," + Math.round(v.z * 100); }

    @Test
    void toolSetsCornersOnOneShipAndDrawsTheSelection() {
        // The first ship spans 2..5 by 64..66 by 2..5. The second is separate, so clicking it
        // later tests switching ships.
        SubLevel s = ship(p(2, 64, 2), p(5, 66, 5));
        SubLevel other = ship(p(-8, 64, -8), p(-6, 64, -6));
        hold(ModItems.ZONE_TOOL.get(), 1);
        // 0, 63, 0 lies outside both ships, so the click is refused and no corner is set.
        host.rightClickBlock(p(0, 63, 0), Direction.UP);
        assertEquals("This block is not part of a ship.", lastMessage());
        assertEquals(List.of("Corner A: not set", "Corner B: not set"), tooltip());

        corners(p(4, 65, 3), p(2, 64, 2));
        assertEquals("Corner B set to 2, 64, 2.", lastMessage());
        assertTrue(player.receivedMessages().stream().anyMatch(m -> m.getString().equals("Corner A set to 4, 65, 3.")));
        assertEquals(List.of("Ship: " + s.getUniqueId().toString().substring(0, 8), "Corner A: 4, 65, 3", "Corner B: 2, 64, 2"), tooltip());

        var buffers = mc.renderBuffers().bufferSource();
        // Posting only the AFTER_LEVEL stage must leave the lines buffer empty; the box appears
        // only from a full level render.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
        assertTrue(buffers.vertices(RenderType.lines()).isEmpty(), "drawn only in AFTER_PARTICLES");
        host.renderLevel();
        // The corners 4,65,3 and 2,64,2 give block min 2,64,2. The outline covers whole blocks, so
        // the max corner gains one on each axis: 5,66,4.
        assertEquals(boxEdges(new Vec3(2, 64, 2), new Vec3(5, 66, 4)), drawnEdges());

        buffers.clear();
        // Raising the ship's pose by 10 raises the outline by 10, so the box is drawn from corners
        // held relative to the ship.
        s.logicalPose().setPosition(s.logicalPose().position().add(0, 10, 0));
        host.renderLevel();
        assertEquals(boxEdges(new Vec3(2, 74, 2), new Vec3(5, 76, 4)), drawnEdges(), "the box follows the ship");

        // An unsneaked click on the other ship moves corner A there and clears B. With one corner
        // set, nothing is drawn and the screen will not open.
        host.rightClickBlock(p(-7, 64, -7), Direction.UP);
        assertEquals(List.of("Ship: " + other.getUniqueId().toString().substring(0, 8), "Corner A: -7, 64, -7", "Corner B: not set"), tooltip());
        buffers.clear();
        host.renderLevel();
        assertTrue(buffers.vertices(RenderType.lines()).isEmpty());
        player.setShiftKeyDown(true);
        host.rightClickAir();
        assertEquals("Set both corners first.", lastMessage());
        assertNull(mc.screen);
    }

    @Test
    void configScreenSavesEveryNonAirBlockOfTheBox() {
        SubLevel s = ship(p(2, 64, 2), p(5, 66, 5));
        // Clearing a block inside the selection tests that air is left out of the zone.
        level.setBlock(p(3, 64, 2), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(p(4, 65, 3), Blocks.CHEST.defaultBlockState(), 3);
        level.setBlock(p(5, 66, 5), Blocks.CHEST.defaultBlockState(), 3);
        hold(ModItems.ZONE_TOOL.get(), 1);
        // The box is 3 by 2 by 2 = 12 blocks. Without the cleared air block that leaves the 11 in
        // the message.
        ZoneConfigScreen screen = open(p(2, 64, 2), p(4, 65, 3));
        // The default name is "Zone_" followed by corner A's coordinates.
        assertEquals("Zone_2, 64, 2", screen.widgets(EditBox.class).get(0).getValue());
        // The second button is the priority button. Starting from the default 3, three clicks go
        // 4, 5, then wrap to 1.
        for (int i = 0; i < 3; i++) screen.click(screen.widgets(Button.class).get(1));
        assertNotNull(screen.button("Priority: §b1"), "priority wraps 5 -> 1");
        screen.clickButton("Save");
        assertNull(mc.screen);
        assertEquals("Zone Zone_2, 64, 2 saved with 11 blocks.", lastMessage());
        ShipZoneRecord z = zones(s).get(0);
        assertEquals(ComponentZoneType.MECHANICAL_ZONE, z.getType());
        assertEquals(1, z.getPriority());
        // The air position gets no recorded state at all.
        assertFalse(z.getOriginalStates().containsKey(p(3, 64, 2)));
        // Only the chest inside the box has its block entity tag stored; the chest at 5,66,5 lies
        // outside this selection.
        assertEquals(Set.of(p(4, 65, 3)), z.getOriginalTags().keySet());
        assertEquals("minecraft:chest", z.getOriginalTags().get(p(4, 65, 3)).getString("id"));

        // The second box, 4 by 1 by 2 = 8 blocks, includes the chest at 5,66,5. Its tag is still
        // not kept, because the type is switched to storage.
        screen = open(p(2, 66, 4), p(5, 66, 5));
        screen.clickButton("Type: MECHANICAL_ZONE");
        EditBox name = screen.widgets(EditBox.class).get(0);
        screen.click(name);
        mc.pressKey(269, 0);
        for (int i = 0; i < 20; i++) mc.pressKey(259, 0);
        name.type("  ");
        screen.clickButton("Save");
        assertEquals("Zone Zone_2, 66, 4 saved with 8 blocks.", lastMessage(), "a blank name falls back to the default");
        z = zones(s).get(1);
        assertEquals(ComponentZoneType.STORAGE_ZONE, z.getType());
        assertTrue(z.getOriginalTags().isEmpty(), "storage zones keep no block entity data");
    }

    @Test
    void oversizedSelectionsAndNamesAreIgnored() {
        // The ship is large enough that selections of 65 blocks a side and of more than 32768
        // blocks can be made on it.
        SubLevel s = ship(p(0, 70, 0), p(64, 78, 63));
        hold(ModItems.ZONE_TOOL.get(), 1);
        // The box is 65 blocks along x, so the save is refused.
        open(p(0, 70, 0), p(64, 70, 0)).clickButton("Save");
        // This box is 64 by 9 by 64 = 36864 blocks, more than the 64 by 8 by 64 = 32768 box
        // accepted below. It is refused.
        open(p(0, 70, 0), p(63, 78, 63)).clickButton("Save");
        // A 65-character name sent straight in a packet is refused, even though its box is only
        // two blocks.
        PacketDistributor.sendToServer(new SaveZonePayload(s.getUniqueId(), "n".repeat(65), ComponentZoneType.MECHANICAL_ZONE,
                p(0, 70, 0), p(1, 70, 0), 3, false, false));
        // No warship record exists, so none of the three saves above was stored.
        assertNull(WarshipManager.get(level).getWarship(s.getUniqueId()));
        // The last chat line is still the corner message from the second selection, so the refused
        // saves sent no chat reply.
        assertEquals("Corner B set to 63, 78, 63.", lastMessage());

        // 64 characters is accepted, and the box 0..63 on one row gives 64 blocks.
        PacketDistributor.sendToServer(new SaveZonePayload(s.getUniqueId(), "n".repeat(64), ComponentZoneType.MECHANICAL_ZONE,
                p(0, 78, 0), p(63, 78, 0), 3, false, false));
        assertEquals("Zone " + "n".repeat(64) + " saved with 64 blocks.", lastMessage());
        open(p(0, 70, 0), p(63, 77, 63)).clickButton("Save");
        assertEquals("Zone Zone_0, 70, 0 saved with 32768 blocks.", lastMessage());

        // The first listed zone is the 64-block row at y 78. Removing a selection 65 wide leaves
        // it untouched.
        list(p(0, 78, 0), p(64, 78, 0)).clickButton("Remove");
        assertEquals(64, zones(s).get(0).getOriginalStates().size(), "an update over 64 a side is ignored");
    }

    @Test
    void overlapScreenAddsAllOrOnlyUnrecordedBlocksOrNothing() {
        SubLevel s = ship(p(2, 64, 2), p(5, 66, 5));
        hold(ModItems.ZONE_TOOL.get(), 1);
        // This first zone covers 2..3 by 2..3 at y 64, which is 4 blocks.
        open(p(2, 64, 2), p(3, 64, 3)).clickButton("Save");
        Set<BlockPos> first = Set.copyOf(zones(s).get(0).getOriginalStates().keySet());

        // The new box 2..5 by 2..3 holds 8 blocks, 4 of them already in the first zone, so the
        // overlap screen appears instead of a save.
        open(p(5, 64, 3), p(2, 64, 2)).clickButton("Save");
        Screen overlap = assertInstanceOf(ZoneOverlapConfirmScreen.class, mc.screen);
        assertTrue(mc.renderScreen(0, 0).shows("Some selected blocks already belong to a zone."));
        // The packet count is taken before Cancel, to prove Cancel sends nothing to the server.
        int sent = PacketDistributor.sent().size();
        overlap.clickButton("Cancel");
        assertNull(mc.screen);
        assertEquals(sent, PacketDistributor.sent().size());
        assertEquals(1, zones(s).size());

        open(p(5, 64, 3), p(2, 64, 2)).clickButton("Save");
        mc.screen.clickButton("Add only unrecorded blocks");
        // Only the 4 blocks not yet in any zone are saved, and none of them matches the first
        // zone's positions.
        assertEquals("Zone Zone_5, 64, 3 saved with 4 blocks.", lastMessage());
        assertTrue(zones(s).get(1).getOriginalStates().keySet().stream().noneMatch(first::contains));

        ZoneConfigScreen screen = open(p(5, 64, 3), p(2, 64, 2));
        // The type button cycles MECHANICAL_ZONE, STORAGE_ZONE, OPTICS, and the priority goes from
        // the default 3 to 4.
        screen.clickButton("Type: MECHANICAL_ZONE");
        screen.clickButton("Type: STORAGE_ZONE");
        screen.clickButton("Priority: §a3");
        screen.clickButton("Save");
        // Adding all blocks saves all 8, even those already in the other two zones.
        mc.screen.clickButton("Add all blocks");
        assertEquals("Zone Zone_5, 64, 3 saved with 8 blocks.", lastMessage());
        assertEquals(ComponentZoneType.OPTICS, zones(s).get(2).getType());
        assertEquals(4, zones(s).get(2).getPriority());

        // Every block of the box is now recorded, so adding only unrecorded blocks finds none and
        // creates no zone.
        open(p(5, 64, 3), p(2, 64, 2)).clickButton("Save");
        mc.screen.clickButton("Add only unrecorded blocks");
        assertEquals("No unrecorded blocks in the selection; nothing saved.", lastMessage());
        assertEquals(3, zones(s).size());
    }

    @Test
    void zoneListAddsAndRemovesTheSelectionsBlocks() {
        SubLevel s = ship(p(2, 64, 2), p(5, 66, 5));
        // Clearing 4,64,3 leaves one air position inside the later update selection.
        level.setBlock(p(4, 64, 3), Blocks.AIR.defaultBlockState(), 3);
        hold(ModItems.ZONE_TOOL.get(), 1);
        ZoneConfigScreen config = open(p(2, 64, 2), p(3, 64, 3));
        config.clickButton("Update an existing zone");
        Screen list = assertInstanceOf(ZoneListScreen.class, mc.screen);
        assertTrue(mc.renderScreen(0, 0).shows("No zones on this ship"));
        list.clickButton("Back");
        // Back returns to the very same config screen instance, so its type and priority settings
        // survive.
        assertSame(config, mc.screen);
        // Two clicks make the zone OPTICS, which gives the warship an active optics position
        // checked at the end.
        config.clickButton("Type: MECHANICAL_ZONE");
        config.clickButton("Type: STORAGE_ZONE");
        config.clickButton("Save");
        // The warship is held here so its optics position can still be read after its last zone is
        // deleted.
        Warship w = WarshipManager.get(level).getWarship(s.getUniqueId());

        // The selection 3..5 by 2..3 has 6 positions; one is air, leaving 5. Of those, 3,64,2 and
        // 3,64,3 are already in the zone, so 3 are added and 2 updated, giving 4 + 3 = 7.
        list = list(p(3, 64, 2), p(5, 64, 3));
        assertTrue(mc.renderScreen(0, 0).shows("\u2022 Zone_2, 64, 2"));
        list.clickButton("Add");
        assertNull(mc.screen);
        assertEquals("Added 3 and updated 2 blocks in zone Zone_2, 64, 2.", lastMessage());
        assertEquals(7, zones(s).get(0).getOriginalStates().size());

        // The two x = 2 blocks are removed, leaving 5, and the optics position is kept on one of
        // them.
        list(p(2, 64, 2), p(2, 64, 3)).clickButton("Remove");
        assertEquals("Removed 2 blocks from zone Zone_2, 64, 2.", lastMessage());
        assertEquals(5, zones(s).get(0).getOriginalStates().size());
        assertTrue(zones(s).get(0).getOriginalStates().containsKey(w.getActiveOpticsPos()), "the optics position stays on a recorded block");

        // This removes the remaining 5 blocks. The zone is then deleted and the optics position
        // cleared, so the removal message is second to last.
        list(p(2, 64, 2), p(5, 64, 3)).clickButton("Remove");
        List<Component> msgs = player.receivedMessages();
        assertEquals("Removed 5 blocks from zone Zone_2, 64, 2.", msgs.get(msgs.size() - 2).getString());
        assertEquals("Zone Zone_2, 64, 2 deleted: no blocks left.", lastMessage());
        assertTrue(zones(s).isEmpty());
        assertNull(w.getActiveOpticsPos());
    }

    @Test
    void anotherPlayerNeitherSavesNorUpdatesZonesOnYourShip() {
        SubLevel s = ship(p(2, 64, 2), p(5, 66, 5));
        hold(ModItems.ZONE_TOOL.get(), 1);
        open(p(2, 64, 2), p(3, 64, 3)).clickButton("Save");
        // Reassigning player makes the helpers act as the new player, who does not own the ship.
        player = host.join("Alex", 0.5, 64, 0.5);
        hold(ModItems.ZONE_TOOL.get(), 1);
        // The second player's save and removal are both refused, so the first zone keeps its 4
        // blocks and no second zone appears.
        open(p(4, 64, 4), p(5, 64, 5)).clickButton("Save");
        list(p(2, 64, 2), p(2, 64, 3)).clickButton("Remove");
        assertEquals(1, zones(s).size());
        assertEquals(4, zones(s).get(0).getOriginalStates().size());
    }
}
