// Tests of the gunner seat (menu, name, aiming and firing through its controller) and the loader seat.
package com.miromex.aeronauticcrewmod.weapon;

import static org.junit.jupiter.api.Assertions.*;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.client.screen.GunnerSeatScreen;
import com.miromex.aeronauticcrewmod.menu.GunnerSeatMenu;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;
import com.miromex.aeronauticcrewmod.warship.ShipZoneRecord;
import com.miromex.aeronauticcrewmod.warship.Warship;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerServerHandler;
import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.*;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AbstractAutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.IBigCannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech.QuickfiringBreechBlockEntity;
import net.minecraft.world.item.component.ItemContainerContents;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerItem;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlockItem;

/**
 * Each test builds its scene on the level it inherits from ModTest. gunner() or the loader tests
 * fill the fields controller and cannon, and pressed() and part() then read them, so those two
 * helpers only work after one of the builders has run.
 */
class CrewSeatWeaponsTest extends ModTest {
    /**
     * The mount is one block east of the seat and three blocks north of it. gunner() stands the
     * player at x 5.5, z 10 facing yaw 180, which is north in Minecraft, so the player looks along
     * the mount's column the same way the barrel points.
     */
    static final BlockPos SEAT = new BlockPos(4, 64, 3), MOUNT = new BlockPos(5, 64, 0);
    /**
     * There is one distinct item for each controller button, 0 to 5, and pressed() maps held
     * frequencies back to these indices. The assertion messages read 1 as pitch down, 2 and 3 as
     * yaw left and right, 4 as fine turn and 5 as fire.
     */
    static final Item[] FREQ = {Items.STONE, Items.OAK_PLANKS, Items.IRON_BLOCK, Items.BEDROCK, Items.EMERALD, Items.REDSTONE};
    /**
     * This is the reference stack for pressed(). Its frequencies are set before the inventory copy
     * is made, so both stacks carry the same six.
     */
    ItemStack controller;
    /**
     * This is the cannon entity of the current test. The tests turn it with setYaw and setPitch,
     * and part() searches its contraption.
     */
    PitchOrientedContraptionEntity cannon;

    /**
     * Spawns a crew member centred one block above pos and seats it with Create's
     * SeatBlock.sitDown. autocannonNeedsCrewThenRefillsAfterCooldown shows that an empty loader
     * seat loads nothing.
     */
    void sit(BlockPos pos) {
        var crew = ModEntityTypes.CREW_MEMBER.get().create(level);
        crew.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        level.addFreshEntity(crew);
        SeatBlock.sitDown(level, pos, crew);
    }

    PitchOrientedContraptionEntity mount(BlockPos pos, AbstractMountedCannonContraption c) {
        // Flag 3 is Minecraft's block update plus client sync. The block entity cast below relies
        // on the mount block having just been placed at this position.
        level.setBlock(pos, CBCBlocks.CANNON_MOUNT.defaultBlockState(), 3);
        return ((CannonMountBlockEntity) level.getBlockEntity(pos)).assemble(c);
    }

    /**
     * Puts one cannon sight in the main hand, clicks the top face of each given mount with it, and
     * returns the held stack. With no mounts the sight stays unlinked, which loaderLinkMessages
     * relies on.
     */
    ItemStack sight(BlockPos... mounts) {
        hold(ModItems.CANNON_SIGHT.get(), 1);
        for (BlockPos m : mounts) host.rightClickBlock(m, Direction.UP);
        return player.getMainHandItem();
    }

    GunnerSeatMenu openSeat() {
        // The hand is emptied and sneaking is switched on only for this click, and the assertion
        // then expects the seat menu. Sneaking is switched off afterwards so that later clicks are
        // plain uses.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        host.rightClickBlock(SEAT, Direction.UP);
        player.setShiftKeyDown(false);
        return assertInstanceOf(GunnerSeatMenu.class, player.containerMenu);
    }

    /** Gunner seat with controller and sight on an autocannon facing north, crew seated, radio aimed straight down the barrel. */
    GunnerSeatBlockEntity gunner() {
        level.setBlock(SEAT, ModBlocks.GUNNER_SEAT.get().defaultBlockState(), 3);
        cannon = mount(MOUNT, MountedAutocannonContraption.build(Direction.NORTH, 2));
        // A copy goes into hotbar slot 1 because openSeat() clears the main hand, which still
        // holds the linked sight.
        player.getInventory().setItem(1, sight(MOUNT).copy());
        controller = new ItemStack(AllItems.LINKED_CONTROLLER);
        // Each button i gets FREQ[i] as the first item of its frequency pair, and the second item
        // is left empty.
        for (int i = 0; i < 6; i++) LinkedControllerItem.setFrequency(controller, i, new ItemStack(FREQ[i]), ItemStack.EMPTY);
        player.getInventory().setItem(2, controller.copy());
        GunnerSeatMenu menu = openSeat();
        // The seat's two slots come first and the 27 main slots follow, so menu slots 29 to 37 are
        // the hotbar. Slots 30 and 31 therefore shift-move the sight and the controller from
        // hotbar slots 1 and 2 into the seat.
        menu.quickMoveStack(player, 30);
        menu.quickMoveStack(player, 31);
        sit(SEAT);
        // The radio is clicked on the seat and then into the air. The player is then placed so
        // that the radio points down the barrel.
        hold(ModItems.RADIO.get(), 1);
        host.rightClickBlock(SEAT, Direction.UP);
        host.rightClickAir();
        player.moveTo(5.5, 64, 10, 180, 0);
        return menu.blockEntity;
    }

    /**
     * Runs the given number of ticks, then asks Create's server handler which frequencies are held
     * at the seat and maps each one back to its button index. The TreeSet only sorts the result,
     * because Set.equals ignores order.
     */
    Set<Integer> pressed(int ticks) {
        host.tick(ticks);
        var held = LinkedControllerServerHandler.getHeldAt(level, SEAT);
        Set<Integer> out = new TreeSet<>();
        for (int i = 0; i < 6; i++) if (held.contains(LinkedControllerItem.toFrequency(controller, i))) out.add(i);
        return out;
    }

    /** Closes the seat's screen, as a click inside it stays there, then clicks with the radio. */
    Set<Integer> fire() {
        // 256 is GLFW's escape key code, and 0 is an empty modifier mask.
        Minecraft.getInstance().pressKey(256, 0);
        // Button 0 is the left mouse button, and action 1 is GLFW's press.
        host.mouseButton(0, 1);
        return pressed(1);
    }

    @Test
    void gunnerSeatMenuNameAndAiming() {
        GunnerSeatBlockEntity seat = gunner();
        assertInstanceOf(GunnerSeatScreen.class, Minecraft.getInstance().screen);
        assertSame(AllItems.LINKED_CONTROLLER, seat.inventory.getStackInSlot(0).getItem());
        assertSame(ModItems.CANNON_SIGHT.get(), seat.inventory.getStackInSlot(1).getItem());
        // Finds where the sight's item icon is drawn. Adding 8 to x and y then hovers over the
        // middle of the 16-pixel slot to bring up its tooltip.
        GuiGraphics.Draw sightSlot = Minecraft.getInstance().renderScreen(0, 0).draws(GuiGraphics.Kind.ITEM).stream()
                .filter(d -> d.stack().is(ModItems.CANNON_SIGHT.get())).findFirst().orElseThrow();
        assertEquals(List.of("Cannon Sight\nPrimary cannon: 5, 64, 0\n1. [#1] [5, 64, 0]"), Minecraft.getInstance()
                .renderScreen(sightSlot.x() + 8, sightSlot.y() + 8).draws(GuiGraphics.Kind.TOOLTIP).stream().map(GuiGraphics.Draw::text).toList());
        // The first edit box, the seat name, gets focus before typing.
        Minecraft.getInstance().screen.click(Minecraft.getInstance().screen.widgets(EditBox.class).get(0));
        Minecraft.getInstance().type("Stern");
        assertInstanceOf(GunnerSeatScreen.class, Minecraft.getInstance().screen, "typing E doesn't close it");
        assertEquals("Stern", seat.getSeatName());
        assertTrue(Minecraft.getInstance().renderScreen(0, 0).shows("Stern"));
        // The name is also saved under the key SeatName, and seatSlotsNameRangeAndSave reads it
        // back through loadWithComponents.
        assertEquals("Stern", seat.saveWithFullMetadata(level.registryAccess()).getString("SeatName"));
        cannon.setYaw(10);
        // Ten degrees off gives a left turn with fine turn. Compare -30 in
        // aimButtonsFollowTheAngles, which turns right without fine turn.
        assertEquals(Set.of(2, 4), pressed(2), "yaw left with fine turn");
        cannon.setYaw(0);
        assertEquals(Set.of(), pressed(1), "aligned: nothing held");
        assertEquals(Set.of(5), fire(), "left click with the radio fires once aligned");
    }

    @Test
    void seatSlotsNameRangeAndSave() {
        GunnerSeatBlockEntity seat = gunner();
        GunnerSeatMenu menu = openSeat();
        // In the menu layout described in gunner(), hotbar slots 3 and 4 are menu slots 32 and 33.
        player.getInventory().setItem(3, new ItemStack(ModItems.CANNON_SIGHT.get()));
        player.getInventory().setItem(4, new ItemStack(Items.STONE));
        // A stack that fits in no seat slot comes back empty from quickMoveStack. The sight
        // already in seat slot 1 stays at count 1.
        assertTrue(menu.quickMoveStack(player, 32).isEmpty(), "slot 0 refuses a second sight");
        assertTrue(menu.quickMoveStack(player, 33).isEmpty(), "no seat slot takes stone");
        assertEquals(1, seat.inventory.getStackInSlot(1).getCount());
        var box = Minecraft.getInstance().screen.widgets(EditBox.class).get(0);
        // A is typed next to the seat. After the move, B makes the text AB, and because the seat
        // still reads A, the update sent from that distance was not applied.
        box.type("A");
        player.moveTo(3.5, 64, 14);
        box.type("B");
        assertEquals("A", seat.getSeatName(), "a name sent from 9 blocks away is ignored");
        // A fresh block entity loaded from the saved tag checks that the name and both seat slots
        // survive a save and load.
        var copy = new GunnerSeatBlockEntity(SEAT, level.getBlockState(SEAT));
        copy.loadWithComponents(seat.saveWithFullMetadata(level.registryAccess()), level.registryAccess());
        assertEquals("A", copy.getSeatName());
        assertSame(AllItems.LINKED_CONTROLLER, copy.inventory.getStackInSlot(0).getItem());
        assertSame(ModItems.CANNON_SIGHT.get(), copy.inventory.getStackInSlot(1).getItem());
    }

    @Test
    void aimButtonsFollowTheAngles() {
        gunner();
        // Thirty degrees off holds only the coarse yaw right, and the fire() below shows that a
        // click gives no shot while the cannon is turning.
        cannon.setYaw(-30);
        assertEquals(Set.of(3), pressed(2), "far right: yaw right, no fine turn");
        assertEquals(Set.of(3), fire(), "no shot while turning");
        cannon.setYaw(0);
        cannon.setPitch(6);
        // Six degrees of pitch gives pitch down with fine turn.
        assertEquals(Set.of(1, 4), pressed(1), "pitch down with fine turn");
        cannon.setPitch(0);
        // One degree counts as aligned. Three ticks have passed since the click in fire() above
        // (one in fire, one at the pitch check, one here), which is inside its 5-tick window, so
        // button 5 is held without a new click.
        cannon.setYaw(1);
        assertEquals(Set.of(5), pressed(1), "within 1.5 degrees: the click's 5-tick window still fires");
        // From yaw 160, with the player turned to face yaw 0, the wanted heading lies across the
        // wrap at 180 degrees, so the shorter turn is to the right.
        cannon.setYaw(160);
        player.moveTo(0.5, 64, 10, 0, 0);
        assertEquals(Set.of(3), pressed(2), "the short way round past 180 degrees");
    }

    @Test
    void releasesWithoutSightOrTarget() {
        gunner();
        // The test starts from a live aim (yaw left plus fine turn) so that each removal below
        // visibly clears it.
        cannon.setYaw(10);
        assertEquals(Set.of(2, 4), pressed(2));
        GunnerSeatMenu menu = openSeat();
        // Menu slot 1 is the seat's sight slot, and shift-moving it sends the sight back to the
        // player.
        menu.quickMoveStack(player, 1);
        assertEquals(Set.of(), pressed(1), "sight taken out");
        // Shift-moving from menu slot 37, the last hotbar slot, puts the sight back, and aiming
        // resumes without a new radio click.
        menu.quickMoveStack(player, 37);
        assertEquals(Set.of(2, 4), pressed(1), "sight back, last radio target still live");
        menu.quickMoveStack(player, 0);
        assertEquals(Set.of(), pressed(1), "controller taken out");
        menu.quickMoveStack(player, 37);
        // Five ticks cover the 5 aiming ticks that the last target lasts, after which nothing is
        // held.
        assertEquals(Set.of(), pressed(5), "radio put away: the target runs out after 5 aiming ticks");
    }

    @Test
    void ownOrAlliedHullBlocksFire() {
        // The own ship spans z -5 to 2. Clearing heights 64 and 65 from z -4 onwards leaves the
        // floor at 63 and a hull wall at z -5 straight ahead of the north-facing barrel.
        SubLevel own = ship(new BlockPos(2, 63, -5), new BlockPos(8, 65, 2));
        fill(new BlockPos(2, 64, -4), new BlockPos(8, 65, 2), Blocks.AIR);
        gunner();
        assertEquals(Set.of(), fire(), "own hull ahead");
        // Clearing the wall row at z -5 opens the line of fire.
        fill(new BlockPos(2, 64, -5), new BlockPos(8, 65, -5), Blocks.AIR);
        assertEquals(Set.of(5), fire());
        // A second ship farther north on the same line, not yet tied to the first, does not stop
        // the shot.
        SubLevel other = ship(new BlockPos(2, 64, -12), new BlockPos(8, 66, -10));
        assertEquals(Set.of(5), fire(), "a stranger's ship does not block");
        WarshipManager m = WarshipManager.get(level);
        // Both warships get the player as owner, and the other one becomes a child of the own one.
        // Once the sub-levels are joined, the ahead ship blocks fire as an ally.
        m.getOrCreateWarship(other.getUniqueId(), player.getUUID()).attachToParent(m.getOrCreateWarship(own.getUniqueId(), player.getUUID()));
        SubLevelHelper.join(own, other);
        assertEquals(Set.of(), fire(), "allied turret ahead");
    }

    // ---- The loader seat ----

    static final BlockPos LOADER = new BlockPos(3, 64, 0), CHEST = new BlockPos(3, 64, -2);

    Warship warship(SubLevel sub, BlockPos... storage) {
        // Fetches or creates the warship record of the sub-level, with the player as owner, and
        // adds one storage zone made of the given blocks. Block states are read at call time, so a
        // chest must be placed before it is listed here. With no positions, the zone is empty.
        Warship w = WarshipManager.get(level).getOrCreateWarship(sub.getUniqueId(), player.getUUID());
        ShipZoneRecord zone = new ShipZoneRecord("Store", ComponentZoneType.STORAGE_ZONE);
        for (BlockPos p : storage) zone.addBlockData(p, level.getBlockState(p), null);
        w.addZone(zone);
        return w;
    }

    SubLevel deck() {
        // The ship spans y 63 to 65. Clearing 64 and 65 leaves a bare floor at 63 for the seat,
        // the mounts and the chests at y 64.
        SubLevel s = ship(new BlockPos(2, 63, -5), new BlockPos(8, 65, 3));
        fill(new BlockPos(2, 64, -5), new BlockPos(8, 65, 3), Blocks.AIR);
        level.setBlock(LOADER, ModBlocks.LOADER_SEAT.get().defaultBlockState(), 3);
        return s;
    }

    Container chest(BlockPos pos, ItemStack... items) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        Container c = (Container) level.getBlockEntity(pos);
        for (int i = 0; i < items.length; i++) c.setItem(i, items[i]);
        return c;
    }

    <T> T part(Class<T> type) {
        // Returns the first block entity of the requested type in the current cannon's
        // contraption, and throws if there is none.
        var c = (AbstractMountedCannonContraption) cannon.getContraption();
        return c.presentBlockEntities.values().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Ticks one at a time, up to 300 ticks, and returns the 1-based number of the tick on which
     * done first holds, or -1 if it never does. Exact counts in the asserts are therefore measured
     * from the call.
     */
    int tickUntil(BooleanSupplier done) {
        for (int i = 1; i <= 300; i++) {
            host.tick(1);
            if (done.getAsBoolean()) return i;
        }
        return -1;
    }

    @Test
    void loaderSeatLoadsAutocannonFromFleetStorage() {
        SubLevel main = deck();
        cannon = mount(MOUNT, MountedAutocannonContraption.build(Direction.NORTH, 2));
        ((MountedAutocannonContraption) cannon.getContraption()).getItemStorage()
                .insertItem(0, new ItemStack(CBCItems.EMPTY_AUTOCANNON_CARTRIDGE, 3), false);
        // The chest sits on a separate turret sub-level. Its warship is attached under the deck's
        // warship, which has no storage of its own, and the two sub-levels are joined.
        SubLevel turret = ship(new BlockPos(10, 63, -1), new BlockPos(11, 63, 1));
        Container box = chest(new BlockPos(10, 63, 0), new ItemStack(CBCItems.AUTOCANNON_AMMO_CONTAINER), new ItemStack(CBCItems.AP_AUTOCANNON_ROUND, 20));
        warship(turret, new BlockPos(10, 63, 0)).attachToParent(warship(main));
        SubLevelHelper.join(main, turret);
        sight(MOUNT);
        host.rightClickBlock(LOADER, Direction.UP);
        assertEquals("Loader seat linked to the cannon at 5, 64, 0.", lastMessage());
        sit(LOADER);
        host.tick(5);
        // The container takes 16 of the 20 rounds, leaving 4 in chest slot 1, and chest slot 0
        // gives up the container itself. The three casings land in the first free slot, slot 2.
        ItemStack mag = part(AbstractAutocannonBreechBlockEntity.class).getMagazine();
        assertSame(CBCItems.AUTOCANNON_AMMO_CONTAINER, mag.getItem());
        ItemStack ammo = AutocannonAmmoContainerItem.getMainAmmoStack(mag);
        assertEquals(CBCItems.AP_AUTOCANNON_ROUND, ammo.getItem());
        assertEquals(16, ammo.getCount(), "filled to capacity");
        assertTrue(box.getItem(0).isEmpty());
        assertEquals(4, box.getItem(1).getCount());
        assertEquals(3, box.getItem(2).getCount(), "spent casings stored");
        assertSame(CBCItems.EMPTY_AUTOCANNON_CARTRIDGE, box.getItem(2).getItem());
    }

    @Test
    void loaderLinkMessages() {
        deck();
        mount(MOUNT, MountedAutocannonContraption.build(Direction.NORTH, 2));
        mount(new BlockPos(7, 64, 0), MountedAutocannonContraption.build(Direction.NORTH, 2));
        // A sight that has no linked mounts is refused.
        hold(ModItems.CANNON_SIGHT.get(), 1);
        host.rightClickBlock(LOADER, Direction.UP);
        assertEquals("The cannon sight has no linked cannons.", lastMessage());
        sight(MOUNT, new BlockPos(7, 64, 0));
        host.rightClickBlock(LOADER, Direction.UP);
        assertEquals("Loader seat linked to 2 cannons.", lastMessage());
        var be = level.getBlockEntity(LOADER);
        // List type 10 is NBT's compound tag, and there is one entry for each linked mount.
        assertEquals(2, be.saveWithFullMetadata(level.registryAccess()).getList("TargetCannonPositions", 10).size());
        // Sneak-using the seat unlinks it and removes the key from the saved tag altogether.
        player.setShiftKeyDown(true);
        host.rightClickBlock(LOADER, Direction.UP);
        assertEquals("Loader seat unlinked.", lastMessage());
        assertFalse(be.saveWithFullMetadata(level.registryAccess()).contains("TargetCannonPositions"));
    }

    @Test
    void autocannonNeedsCrewThenRefillsAfterCooldown() {
        SubLevel s = deck();
        Container box = chest(CHEST, new ItemStack(CBCItems.AUTOCANNON_AMMO_CONTAINER), new ItemStack(CBCItems.AP_AUTOCANNON_ROUND, 20));
        warship(s, CHEST);
        cannon = mount(MOUNT, MountedAutocannonContraption.build(Direction.NORTH, 2));
        sight(MOUNT);
        host.rightClickBlock(LOADER, Direction.UP);
        var breech = part(AbstractAutocannonBreechBlockEntity.class);
        // Twenty ticks with an empty seat leave the magazine empty.
        host.tick(20);
        assertTrue(breech.getMagazine().isEmpty(), "empty seat loads nothing");
        sit(LOADER);
        assertTrue(tickUntil(() -> !breech.getMagazine().isEmpty()) > 0);
        // The magazine is set to 10 main rounds plus a second stack of 5, so the refill can be
        // told apart from the first load.
        breech.getMagazine().set(CBCDataComponents.AMMO, ItemContainerContents.fromItems(List.of(
                new ItemStack(CBCItems.AP_AUTOCANNON_ROUND, 10), new ItemStack(CBCItems.AP_AUTOCANNON_ROUND, 5))));
        // The cooldown in the message adds up to 100 ticks (30 + 30 + 40), and the refill lands on
        // the next 5-tick step, at tick 105.
        assertEquals(105, tickUntil(() -> AutocannonAmmoContainerItem.getMainAmmoStack(breech.getMagazine()).getCount() != 10),
                "cooldown 2*15 + 2*15 + 40, then the next 5-tick slot");
        // After the first load of 16 the chest had 4 rounds left. All 4 go in, giving 10 + 4 = 14
        // and emptying chest slot 1.
        assertEquals(14, AutocannonAmmoContainerItem.getMainAmmoStack(breech.getMagazine()).getCount(), "refilled from the 4 left");
        assertEquals(5, breech.getMagazine().get(CBCDataComponents.AMMO).stream().toList().get(1).getCount(), "the tracer rounds stay");
        assertTrue(box.getItem(1).isEmpty());
    }

    @Test
    void bigCannonOpensLoadsShotThenCartridgeAndCloses() {
        SubLevel s = deck();
        // Slot 0 holds a cartridge of power 0, slot 1 holds two solid shots, and slot 2 holds a
        // cartridge of power 2.
        Container box = chest(CHEST, BigCartridgeBlockItem.getWithPower(0), new ItemStack(CBCItems.SOLID_SHOT, 2), BigCartridgeBlockItem.getWithPower(2));
        warship(s, CHEST);
        cannon = mount(MOUNT, MountedBigCannonContraption.build(Direction.NORTH, 2));
        sight(MOUNT);
        host.rightClickBlock(LOADER, Direction.UP);
        sit(LOADER);
        var breech = part(QuickfiringBreechBlockEntity.class);
        var c = (AbstractMountedCannonContraption) cannon.getContraption();
        // These are the blocks one and two steps along -z in the contraption's local positions.
        var feed = (IBigCannonBlockEntity) c.presentBlockEntities.get(new BlockPos(0, 0, -1));
        var next = (IBigCannonBlockEntity) c.presentBlockEntities.get(new BlockPos(0, 0, -2));
        assertTrue(tickUntil(breech::isOpen) > 0);
        // This count starts from the tick on which the breech is first seen open.
        assertEquals(25, tickUntil(() -> !feed.cannonBehavior().block().state().isAir()), "20 ticks after opening");
        assertSame(CBCBlocks.SOLID_SHOT, feed.cannonBehavior().block().state().getBlock());
        assertEquals(1, box.getItem(1).getCount());
        // Once the breech closes, the shot has moved on to (0, 0, -2) and the power-2 cartridge
        // sits behind it at (0, 0, -1).
        assertEquals(85, tickUntil(() -> !breech.isOpen()), "projectile cooldown 2*15 + 2*15 + 20");
        assertSame(CBCBlocks.SOLID_SHOT, next.cannonBehavior().block().state().getBlock());
        assertSame(CBCBlocks.BIG_CARTRIDGE, feed.cannonBehavior().block().state().getBlock());
        assertEquals(2, feed.cannonBehavior().block().nbt().getInt("Power"));
        assertTrue(box.getItem(2).isEmpty());
        assertEquals(1, box.getItem(0).getCount(), "an empty cartridge is never loaded");
        // A further 150 ticks show that the breech does not open again.
        host.tick(150);
        assertFalse(breech.isOpen(), "fully loaded stays closed");
    }
}
