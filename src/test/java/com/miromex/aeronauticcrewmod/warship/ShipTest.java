// Tests of the ship commander, turrets, the ship overview screen, the HUD and warship data.
package com.miromex.aeronauticcrewmod.warship;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.client.gui.RenameZoneScreen;
import com.miromex.aeronauticcrewmod.client.gui.ShipOverviewScreen;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.item.ShipCommanderItem;
import com.miromex.aeronauticcrewmod.network.ClientPayloadHandler;
import com.miromex.aeronauticcrewmod.network.ShipActionPayload;
import com.miromex.aeronauticcrewmod.network.ShipHudPayload;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Host;

/**
 * Exercises the ship commander, turret links, the overview screen, the rider HUD and saved warship
 * data, using ships built by ModTest. With the commander, a plain click on a ship block selects a
 * flagship and a sneak-click attaches the clicked ship as a turret, both through use. A
 * right-click in air reopens the overview, whose buttons send actions to the server; the tests
 * read the results back from the warship records in WarshipManager. Most tests compare chat
 * replies, the screen's rendered text and the packets counted by sent. Several tests tick the
 * server to reach the work done every 40 ticks, or the removal of ships, which happens on the next
 * tick.
 */
class ShipTest extends ModTest {
    /**
     * Both seats are on y 71, the upper layer of seatedShip.
     */
    private static final BlockPos RESERVE = new BlockPos(1, 71, 1), REPAIR = new BlockPos(2, 71, 1);
    private final Minecraft mc = Minecraft.getInstance();

    private WarshipManager mgr() { return WarshipManager.get(level); }
    private Warship ws(SubLevel s) { return mgr().getWarship(s.getUniqueId()); }
    /**
     * The first 8 characters of the UUID, the short id that the chat replies and the turret list
     * show.
     */
    private static String id8(SubLevel s) { return s.getUniqueId().toString().substring(0, 8); }
    private static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }

    /**
     * Sneak is reset right after the click, so it never carries over into later clicks.
     */
    private void use(BlockPos pos, boolean sneak) {
        player.setShiftKeyDown(sneak);
        host.rightClickBlock(pos, Direction.UP);
        player.setShiftKeyDown(false);
    }

    /**
     * The reason passed in decides whether the manager drops the warship record or keeps it.
     */
    private void remove(SubLevel s, SubLevelRemovalReason reason) {
        ((ServerSubLevelContainer) SubLevelContainer.getContainer(level)).remove(s.getUniqueId(), reason);
    }

    /**
     * Counts the packets of one type sent since the last clearSent.
     */
    private long sent(Class<?> type) { return PacketDistributor.sent().stream().filter(type::isInstance).count(); }

    private static ShipZoneRecord rec(Warship w, String name) {
        // Returns null when no zone has that name.
        return w.getZones().stream().filter(z -> z.getCustomName().equals(name)).findFirst().orElse(null);
    }

    /** A zone made with the zone tool and its config screen, the type and priority buttons clicked the given times. */
    /** A ship with a seat zone (reserve and repair seat, 4 blocks) and a 9-block hull zone missing one block. */
    private SubLevel seatedShip() {
        // Two layers, y 70 and 71, over x and z 0..6.
        SubLevel s = ship(at(0, 70, 0), at(6, 71, 6));
        fill(RESERVE, RESERVE, ModBlocks.RESERVE_SEAT.get());
        fill(REPAIR, REPAIR, ModBlocks.REPAIR_SEAT.get());
        // The seat zone runs from (1,70,1) to (2,71,1), which is 2 by 2 = 4 blocks, shown as
        // "Seats (4 blocks)".
        saveZone(at(1, 70, 1), REPAIR, "Seats", 3, 0);
        // Hull is 3 by 3 = 9 blocks at y 70; removing (1,70,5) leaves it damaged by one block.
        saveZone(at(0, 70, 4), at(2, 70, 6), "Hull", 0, 0);
        fill(at(1, 70, 5), at(1, 70, 5), Blocks.AIR);
        return s;
    }

    private void sit() {
        // An empty hand right-clicking the reserve seat makes the player ride it, which the HUD
        // requires.
        hold(Items.AIR, 1);
        host.rightClickBlock(RESERVE, Direction.UP);
        assertNotNull(player.getVehicle());
    }

    @Test
    void commanderSelectsFlagshipAndOpensOverview() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2)), b = ship(at(5, 70, 0), at(6, 70, 1));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        // A plain click selects the ship as flagship, makes the player its owner and opens the
        // overview, which has no zones yet.
        use(at(1, 70, 1), false);
        assertEquals("Flagship selected: " + id8(a), lastMessage());
        assertEquals(player.getUUID(), ws(a).getOwnerUUID());
        assertInstanceOf(ShipOverviewScreen.class, mc.screen);
        assertTrue(mc.renderScreen(0, 0).shows("No zones defined"));
        // Clicking the second ship selects it instead; after the screen is closed, a right-click
        // in air reopens the overview for b.
        use(at(5, 70, 0), false);
        mc.setScreen(null);
        host.rightClickAir();
        assertInstanceOf(ShipOverviewScreen.class, mc.screen);
        assertEquals(b.getUniqueId(), ClientPayloadHandler.getLastSyncedShip().shipId());
    }

    @Test
    void commanderRefusesWithoutUsableFlagship() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        host.rightClickAir();
        assertEquals("No flagship selected.", lastMessage());
        // (5,63,5) is below every ship, so it is not part of one.
        use(at(5, 63, 5), false);
        assertEquals("This block is not part of a ship.", lastMessage());
        assertNull(mc.screen);
        use(at(1, 70, 1), false);
        mc.setScreen(null);
        // After the selected ship is removed and one tick passes, the commander reports it gone
        // and opens no screen.
        remove(a, SubLevelRemovalReason.REMOVED);
        host.tick(1);
        host.rightClickAir();
        assertEquals("The selected flagship no longer exists.", lastMessage());
        assertNull(mc.screen);
    }

    @Test
    void sneakClickAttachesTurret() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2)), t = ship(at(5, 70, 0), at(6, 70, 1));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(1, 70, 1), false);
        use(at(5, 70, 0), true);
        assertEquals("Ship " + id8(t) + " attached as a turret of flagship " + id8(a) + ".", lastMessage());
        assertEquals(a.getUniqueId(), ws(t).getParentShipId());
        assertEquals(Set.of(t.getUniqueId()), ws(a).getChildShipIds());
        assertEquals(a.getUniqueId(), ShipCommanderItem.getSelectedFlagshipId(player.getMainHandItem()).orElseThrow());
    }

    @Test
    void attachRefusesSelfNoneAndMissingFlagship() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2)), t = ship(at(5, 70, 0), at(6, 70, 1));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        // A sneak-click with nothing selected is refused and leaves the target without a warship
        // record.
        use(at(5, 70, 0), true);
        assertEquals("No flagship selected.", lastMessage());
        assertNull(ws(t));
        use(at(1, 70, 1), false);
        // (2,70,2) belongs to the selected ship itself.
        use(at(2, 70, 2), true);
        assertEquals("The flagship cannot be attached to itself.", lastMessage());
        assertNull(ws(a).getParentShipId());
        assertTrue(ws(a).getChildShipIds().isEmpty());
        remove(a, SubLevelRemovalReason.REMOVED);
        host.tick(1);
        use(at(5, 70, 0), true);
        assertEquals("The selected flagship no longer exists.", lastMessage());
        assertNull(ws(t), "the turret is not registered when the flagship is missing");
    }

    @Test
    void overviewTabsShowDataAndButtonsActOnServer() {
        SubLevel s = seatedShip(), t = ship(at(10, 70, 0), at(11, 70, 1));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        // (5,71,5) is on seatedShip, so this click selects it; the next sneak-click attaches t as
        // its turret.
        use(at(5, 71, 5), false);
        use(at(10, 70, 0), true);
        host.rightClickAir();
        Screen sc = mc.screen;
        GuiGraphics g = mc.renderScreen(0, 0);
        assertTrue(g.shows("Seats (4 blocks)") && g.shows("Hull (9 blocks)"));
        sc.clickButton("Turrets");
        assertTrue(mc.renderScreen(0, 0).shows("Turret " + id8(t)));
        sc.clickButton("Crew");
        g = mc.renderScreen(0, 0);
        // The two seats in the seat zone are counted by kind: one repair seat and one reserve
        // seat.
        assertTrue(g.shows("Total seats: 2") && g.shows("Repair seats: 1") && g.shows("Reserve seats: 1") && g.shows("Gunner seats: 0"));
        sc.clickButton("Storage");
        g = mc.renderScreen(0, 0);
        // The storage tab lists what the missing hull block needs: one oak plank.
        assertEquals(List.of(Items.OAK_PLANKS), g.items().stream().map(ItemStack::getItem).toList());
        assertTrue(g.shows("x1"));
        sc.clickButton("Zones");

        // Index 1 is the Hull row, second in the list after Seats.
        sc.click(sc.buttons("✎").get(1));
        Screen r = mc.screen;
        assertInstanceOf(RenameZoneScreen.class, r);
        r.widgets(EditBox.class).get(0).setValue("Bow");
        r.clickButton("Save");
        assertSame(sc, mc.screen);
        assertTrue(mc.renderScreen(0, 0).shows("Bow (9 blocks)"));
        // Clicking Bow's eye, wrench and down buttons hides its highlight, turns off its repair
        // and raises its priority number from 3 to 4.
        sc.click(sc.buttons("👁").get(1));
        sc.click(sc.buttons("🔧").get(1));
        sc.click(sc.buttons("▼").get(1));
        Warship w = ws(s);
        ShipZoneRecord bow = rec(w, "Bow");
        assertFalse(bow.isShowHighlight());
        assertFalse(bow.isRepairEnabled());
        assertEquals(4, bow.getPriority());
        // The first delete button removes Seats, which leaves only Bow.
        sc.click(sc.buttons("✕").get(0));
        assertEquals(List.of("Bow"), w.getZones().stream().map(ShipZoneRecord::getCustomName).toList());

        assertTrue(sc.buttons("★").isEmpty(), "creative repair only for creative players");
        player.setCreative(true);
        host.rightClickAir();
        // Creative repair turns on damage control for the flagship and its turret together, and it
        // closes the screen.
        mc.screen.clickButton("★");
        assertEquals("Creative repair: enabled", lastMessage());
        assertNull(mc.screen);
        assertTrue(ws(t).getDamageControl().isActive());
        host.rightClickAir();
        // Switching damage control off also reaches the turret.
        mc.screen.clickButton("Repair: ON");
        assertEquals("Damage control: disabled", lastMessage());
        assertFalse(w.getDamageControl().isActive());
        assertFalse(ws(t).getDamageControl().isActive());
    }

    @Test
    void anotherPlayersOverviewChangesNothingAndTheTurretListScrollsToItsEnd() {
        SubLevel s = ship(at(0, 70, 0), at(3, 70, 3));
        saveZone(at(0, 70, 0), at(1, 70, 1), "Guns", 0, 0);
        // Ten warship records with random ids are attached as children of s, enough that the
        // turret list has to scroll.
        for (int i = 0; i < 10; i++) mgr().getOrCreateWarship(UUID.randomUUID(), player.getUUID()).attachToParent(ws(s));
        // From here on a second player holds the commander, and the delete and repair clicks must
        // change nothing.
        player = host.join("Alex", 0.5, 64, 0.5);
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(0, 70, 3), false);
        Screen sc = mc.screen;
        sc.click(sc.buttons("✕").get(0));
        sc.clickButton("Repair: OFF");
        assertEquals(List.of("Guns"), ws(s).getZones().stream().map(ShipZoneRecord::getCustomName).toList());
        assertFalse(ws(s).getDamageControl().isActive());

        sc.clickButton("Turrets");
        // Scrolling 20 steps down brings the tenth and last turret into view.
        host.scroll(-20);
        String last = ClientPayloadHandler.getLastSyncedShip().childTurrets().get(9).toString().substring(0, 8);
        assertTrue(mc.renderScreen(0, 0).shows("Turret " + last), "the last turret can be scrolled into view");
    }

    @Test
    void priorityStaysWithinOneToFiveAndRenameRules() {
        SubLevel s = ship(at(0, 70, 0), at(3, 70, 3));
        // Two priority clicks give Low priority 5, and three give Top priority 1.
        saveZone(at(0, 70, 0), at(1, 70, 1), "Low", 0, 2);
        saveZone(at(2, 70, 2), at(3, 70, 3), "Top", 0, 3);
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(0, 70, 3), false);
        Screen sc = mc.screen;
        List<String> texts = mc.renderScreen(0, 0).texts();
        assertTrue(texts.indexOf("Top (4 blocks)") < texts.indexOf("Low (4 blocks)"), "sorted by priority: " + texts);
        PacketDistributor.clearSent();
        // Top is already at 1 and Low at 5, so these clicks are stopped in the client and send no
        // action packet.
        sc.click(sc.buttons("▲").get(0));
        sc.click(sc.buttons("▼").get(1));
        assertEquals(0, sent(ShipActionPayload.class));
        assertEquals(1, rec(ws(s), "Top").getPriority());
        assertEquals(5, rec(ws(s), "Low").getPriority());

        sc.click(sc.buttons("✎").get(0));
        Screen r = mc.screen;
        // A name of spaces only counts as blank.
        r.widgets(EditBox.class).get(0).setValue("   ");
        r.clickButton("Save");
        assertSame(r, mc.screen, "a blank name keeps the rename screen open");
        r.clickButton("Cancel");
        assertSame(sc, mc.screen);
        assertEquals(0, sent(ShipActionPayload.class));
        sc.click(sc.buttons("✎").get(0));
        mc.screen.widgets(EditBox.class).get(0).setValue("x".repeat(70));
        mc.screen.clickButton("Save");
        assertNotNull(rec(ws(s), "x".repeat(64)), "the box keeps 64 characters, which the server accepts");
        sc.click(sc.buttons("✎").get(0));
        // The ✎ button at index 0 now renames the 64-x zone. "LOW" is refused because it matches
        // "Low" when case is ignored, so both names stay as they were.
        mc.screen.widgets(EditBox.class).get(0).setValue("LOW");
        mc.screen.clickButton("Save");
        assertEquals(List.of("Low", "x".repeat(64)), ws(s).getZones().stream().map(ShipZoneRecord::getCustomName).toList());
    }

    @Test
    void riderAboardGetsHudEvery40Ticks() {
        seatedShip();
        PacketDistributor.clearSent();
        // A player standing aboard for 40 ticks gets no HUD packet.
        host.tick(40);
        assertEquals(0, sent(ShipHudPayload.class), "a player standing aboard gets no HUD");
        sit();
        // After sitting down, the first HUD packet comes on the 40th tick.
        host.tick(39);
        assertEquals(0, sent(ShipHudPayload.class));
        host.tick(1);
        assertEquals(1, sent(ShipHudPayload.class));
        // The HUD shows 0% crew because nobody sits in the repair seat, flags crew and materials
        // as missing, and lists Hull as damaged.
        assertEquals(new ShipHudPayload(0, true, true, List.of("Hull")), ClientPayloadHandler.getCurrentHudData());
        assertEquals(List.of("Crew: 0%", "Crew missing", "Materials missing", "Damaged: Hull"), host.renderGui().texts());
    }

    @Test
    void hudCountsCrewSkipsHiddenAndStorageZonesAndExpires() throws InterruptedException {
        SubLevel s = seatedShip();
        fill(at(4, 71, 4), at(4, 71, 4), Blocks.CHEST);
        ((Container) level.getBlockEntity(at(4, 71, 4))).setItem(0, new ItemStack(Items.OAK_PLANKS, 5));
        // Store is a storage zone; its missing block at (5,71,4) must not be reported as damage.
        saveZone(at(4, 71, 4), at(5, 71, 4), "Store", 1, 0);
        fill(at(5, 71, 4), at(5, 71, 4), Blocks.AIR);
        // Hidden loses a block but will have its highlight turned off, so the HUD must skip it as
        // well.
        saveZone(at(4, 70, 0), at(5, 70, 1), "Hidden", 0, 0);
        fill(at(4, 70, 0), at(4, 70, 0), Blocks.AIR);
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(5, 71, 5), false);
        // Index 3 is the Hidden row in the overview's order.
        mc.screen.click(mc.screen.buttons("👁").get(3));
        assertFalse(rec(ws(s), "Hidden").isShowHighlight());
        hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 1);
        // A crew member spawned from the egg is put in the repair seat, which fills one of the two
        // seats.
        host.rightClickBlock(at(6, 71, 6), Direction.UP);
        CrewMemberEntity crew = level.getEntitiesOfClass(CrewMemberEntity.class, new AABB(at(0, 60, 0)).inflate(20)).get(0);
        SeatBlock.sitDown(level, REPAIR, crew);
        sit();
        host.tick(40);
        // 1 crew of 2 seats; the reserve seat needs no crew; the stored planks cover both missing blocks.
        assertEquals(new ShipHudPayload(50, false, false, List.of("Hull")), ClientPayloadHandler.getCurrentHudData());
        // The expiry uses real time rather than ticks, so the test sleeps just past 3 seconds.
        Thread.sleep(3100);
        assertEquals(List.of(), host.renderGui().texts(), "the HUD is shown for 3 seconds");
    }

    @Test
    void warshipDataSavesAndLoadsWithWorld() {
        // gone is a one-block ship that is removed just before the world is saved.
        SubLevel a = ship(at(0, 70, 0), at(4, 70, 4)), t = ship(at(8, 70, 0), at(9, 70, 1)), gone = ship(at(12, 70, 0), at(12, 70, 0));
        // One type click and one priority click give a storage zone with priority 4.
        saveZone(at(0, 70, 0), at(1, 70, 1), "Guns", 1, 1);
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(3, 70, 3), false);
        use(at(8, 70, 0), true);
        host.rightClickAir();
        // The Guns highlight is hidden and damage control is turned on; both are checked again
        // after the reload.
        mc.screen.click(mc.screen.buttons("👁").get(0));
        mc.screen.clickButton("Repair: OFF");
        // Selecting gone gives it a warship record, so its removal gets queued.
        use(at(12, 70, 0), false);
        remove(gone, SubLevelRemovalReason.REMOVED);
        host.server.saveAllChunks(false, true, false);

        // A new Host on the same game directory loads the world that was just saved.
        Host again = new Host(gameDir);
        WarshipManager m = WarshipManager.get(again.level);
        Warship w = m.getWarship(a.getUniqueId()), tw = m.getWarship(t.getUniqueId());
        assertEquals(player.getUUID(), w.getOwnerUUID());
        assertEquals(Set.of(t.getUniqueId()), w.getChildShipIds());
        assertEquals(a.getUniqueId(), tw.getParentShipId());
        assertTrue(w.getDamageControl().isActive() && tw.getDamageControl().isActive());
        ShipZoneRecord z = rec(w, "Guns");
        assertEquals(ComponentZoneType.STORAGE_ZONE, z.getType());
        assertEquals(4, z.getPriority());
        assertFalse(z.isShowHighlight());
        assertTrue(z.isRepairEnabled());
        assertEquals(4, z.getOriginalStates().size());
        assertTrue(z.getOriginalStates().get(at(1, 70, 1)).is(Blocks.OAK_PLANKS));
        assertNotNull(m.getWarship(gone.getUniqueId()), "the queued removal is pending");
        again.tick(1);
        assertNull(m.getWarship(gone.getUniqueId()), "the queued removal survives the reload");
        assertNotNull(m.getWarship(a.getUniqueId()));
    }

    @Test
    void removedShipIsDroppedWithItsLinks() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2)), b = ship(at(5, 70, 0), at(6, 70, 1)), c = ship(at(9, 70, 0), at(9, 70, 0));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(1, 70, 1), false);
        // b becomes a turret of a; b is then selected and c attached to it, so b has both a parent
        // and a child.
        use(at(5, 70, 0), true);
        use(at(5, 70, 0), false);
        use(at(9, 70, 0), true);
        Warship wa = ws(a), wc = ws(c);
        remove(b, SubLevelRemovalReason.REMOVED);
        assertNotNull(ws(b), "dropped on the next tick, not at once");
        host.tick(1);
        assertNull(ws(b));
        assertTrue(wa.getChildShipIds().isEmpty());
        assertNull(wc.getParentShipId());
        // Unlike REMOVED, UNLOADED keeps the record.
        remove(a, SubLevelRemovalReason.UNLOADED);
        host.tick(1);
        assertSame(wa, ws(a), "an unloaded ship stays registered");

        // A ship in the Nether is registered in the same manager and dropped after its removal
        // there.
        ServerSubLevelContainer nether = SubLevelContainer.getContainer(host.server.getLevel(Level.NETHER));
        SubLevel n = nether.create(at(0, 70, 0), at(0, 70, 0));
        mgr().getOrCreateWarship(n.getUniqueId(), player.getUUID());
        nether.remove(n.getUniqueId(), SubLevelRemovalReason.REMOVED);
        host.tick(1);
        assertNull(ws(n), "a ship removed in another dimension is dropped too");
    }

    @Test
    void disconnectedChildIsDetachedEvery40Ticks() {
        SubLevel a = ship(at(0, 70, 0), at(2, 70, 2)), b = ship(at(5, 70, 0), at(6, 70, 1)), c = ship(at(9, 70, 0), at(9, 70, 0));
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        use(at(1, 70, 1), false);
        use(at(5, 70, 0), true);
        use(at(9, 70, 0), true);
        // Only b is joined to a; c is linked as a child but is not joined.
        SubLevelHelper.join(a, b);
        // Ticks left to the next multiple of 40, when links are checked: at game time 95 this
        // gives 40 - 15 = 25, so the check runs at 120.
        int n = (int) (40 - level.getGameTime() % 40);
        host.tick(n - 1);
        assertEquals(a.getUniqueId(), ws(c).getParentShipId());
        host.tick(1);
        assertNull(ws(c).getParentShipId(), "the unjoined child is detached");
        assertEquals(Set.of(b.getUniqueId()), ws(a).getChildShipIds());
        // With a unloaded, b's parent is found nowhere, and the link is kept.
        remove(a, SubLevelRemovalReason.UNLOADED);
        host.tick(40);
        assertEquals(a.getUniqueId(), ws(b).getParentShipId(), "a parent found nowhere keeps the link");
    }
}
