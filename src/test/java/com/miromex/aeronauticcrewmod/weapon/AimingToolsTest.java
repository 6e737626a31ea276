// Tests of the cannon sight and its screen, the turret director, and the radio aiming gunner seats.
package com.miromex.aeronauticcrewmod.weapon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.block.TurretDirectorBlock;
import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.TurretDirectorBlockEntity;
import com.miromex.aeronauticcrewmod.client.screen.CannonSightScreen;
import com.miromex.aeronauticcrewmod.client.screen.RadioScreen;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.item.CannonSightItem.CannonEntry;
import com.miromex.aeronauticcrewmod.network.RadioInputPayload;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerServerHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.index.CBCBlocks;

/**
 * Exercises three aiming tools through the game host. The cannon sight stores linked cannon mount
 * and director positions, each with an added order, in its stack's data. A turret director takes
 * its orientation from the face it is placed on and the player's yaw. The radio links gunner seats
 * and, while active and held, presses buttons on the linked controllers of those seats. Helpers
 * place mounts and directors, read a stack's custom data and tooltip, and open screens by a
 * sneaking use in air. seat builds a manned seat whose controller gets its six frequencies from
 * FREQ, so that button(seat, b) names the frequency pressed() should report.
 */
class AimingToolsTest extends ModTest {
    /**
     * Six different items, one per controller button 0..5, so each button gets its own frequency.
     */
    private static final Item[] FREQ = {Items.STONE, Items.OAK_PLANKS, Items.REDSTONE, Items.EMERALD, Items.MAP, Items.SADDLE};

    /**
     * Mounts sit at y 64 on the test floor, so their positions match the coordinates shown in chat
     * and tooltips.
     */
    private BlockPos mount(int x, int z) {
        BlockPos p = new BlockPos(x, 64, z);
        level.setBlock(p, CBCBlocks.CANNON_MOUNT.defaultBlockState(), 3);
        return p;
    }

    /**
     * The yaw is set before placement because the director's facing is taken from the player's
     * look. The block lands on the clicked block's neighbour on that face, which is the position
     * returned.
     */
    private BlockPos director(BlockPos on, Direction face, float yaw) {
        player.setYRot(yaw);
        hold(ModItems.TURRET_DIRECTOR_ITEM.get(), 1);
        host.rightClickBlock(on, face);
        return on.relative(face);
    }

    private List<CannonEntry> links() {
        return CannonSightItem.getCannonEntries(player.getMainHandItem());
    }

    /**
     * Works on a copy and gives an empty tag when the stack has no custom data, so reading a
     * missing key returns the default instead of failing.
     */
    private static CompoundTag data(ItemStack s) {
        return s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static List<String> tooltip(ItemStack s) {
        List<Component> lines = new ArrayList<>();
        s.getItem().appendHoverText(s, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Returns whatever screen the sneaking use opened, or null if none.
     */
    private Screen sneakUse() {
        player.setShiftKeyDown(true);
        host.rightClickAir();
        player.setShiftKeyDown(false);
        return Minecraft.getInstance().screen;
    }

    /**
     * Compares by distance with a tiny tolerance, because the orientation vectors come from
     * rotations and may be off by float error.
     */
    private static void vec(Vec3 expected, Vec3 actual) {
        assertTrue(expected.distanceTo(actual) < 1e-9, "expected " + expected + " but was " + actual);
    }

    /**
     * The block state's face and facing are checked first, so an orientation failure can be told
     * apart from a placement failure.
     */
    private TurretDirectorBlockEntity directorAt(BlockPos pos, AttachFace face, Direction facing) {
        BlockState s = level.getBlockState(pos);
        assertEquals(face, s.getValue(TurretDirectorBlock.FACE));
        assertEquals(facing, s.getValue(TurretDirectorBlock.FACING));
        return (TurretDirectorBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void sightLinksMountsAndDirectorsAndItsScreenEditsTheHeldStack() {
        BlockPos a = mount(3, 0);
        // The director is placed on top of 0,63,3 and ends up at 0,64,3.
        BlockPos d = director(new BlockPos(0, 63, 3), Direction.UP, 0);
        player.getInventory().selected = 4;
        hold(ModItems.CANNON_SIGHT.get(), 1);
        host.rightClickBlock(a, Direction.UP);
        assertEquals("Cannon linked at 3, 64, 0.", lastMessage());
        // Linking the director gives it added order 2. Clicking the mount again is refused, and
        // clicking a plain block links nothing.
        host.rightClickBlock(d, Direction.UP);
        host.rightClickBlock(a, Direction.UP);
        assertEquals("Cannon already linked, or the sight is full.", lastMessage());
        host.rightClickBlock(new BlockPos(1, 63, 1), Direction.UP);
        assertEquals(List.of(new CannonEntry(a, 1), new CannonEntry(d, 2)), links());
        // The first entry in the list is the primary cannon; tooltip lines show each entry's added
        // order and position.
        assertEquals(List.of("Primary cannon: 3, 64, 0", "1. [#1] [3, 64, 0]", "2. [#2] [0, 64, 3]"), tooltip(player.getMainHandItem()));

        player.setShiftKeyDown(true);
        // Sneaking on a mount opens the editing screen and does not link the mount.
        host.rightClickBlock(a, Direction.UP);
        player.setShiftKeyDown(false);
        Screen screen = assertInstanceOf(CannonSightScreen.class, Minecraft.getInstance().screen);
        assertEquals(2, links().size(), "sneak-clicking a mount opens the screen instead of linking");
        assertTrue(Minecraft.getInstance().renderScreen(0, 0).shows("Added #2"));

        // The first row's up arrow is inactive because it is already on top. Moving the second row
        // up swaps the entries, each keeping its added order.
        assertFalse(screen.buttons("▲").get(0).active);
        screen.click(screen.buttons("▲").get(1));
        assertEquals(List.of(new CannonEntry(d, 2), new CannonEntry(a, 1)), links());
        List<String> shown = Minecraft.getInstance().renderScreen(0, 0).texts();
        assertTrue(shown.indexOf("[0, 64, 3]") < shown.indexOf("[3, 64, 0]"), shown.toString());
        screen.click(screen.buttons("▼").get(0));
        assertEquals(List.of(new CannonEntry(a, 1), new CannonEntry(d, 2)), links());
        // The first ✕ removes the mount's entry, and its position leaves the rendered list.
        screen.clickButton("✕");
        assertEquals(List.of(new CannonEntry(d, 2)), links());
        assertFalse(Minecraft.getInstance().renderScreen(0, 0).shows("[3, 64, 0]"));
    }

    @Test
    void addedOrderStaysUniqueRestartsWhenEmptiedAndStopsAt32() {
        List<BlockPos> mounts = new ArrayList<>();
        // 33 mounts, one more than the sight holds, placed in a row at z 5.
        for (int i = 0; i < 33; i++) mounts.add(mount(-16 + i, 5));
        hold(ModItems.CANNON_SIGHT.get(), 1);
        for (int i = 0; i < 3; i++) host.rightClickBlock(mounts.get(i), Direction.UP);
        Screen screen = sneakUse();
        // Removes the third link, whose order is 3. The next link then gets 4, not 3.
        screen.click(screen.buttons("✕").get(2));
        host.rightClickBlock(mounts.get(3), Direction.UP);
        assertEquals(List.of(1, 2, 4), links().stream().map(CannonEntry::addedOrder).toList(), "a removed order is not given out again");

        screen = sneakUse();
        while (!screen.buttons("✕").isEmpty()) screen.clickButton("✕");
        assertTrue(links().isEmpty());
        host.rightClickBlock(mounts.get(5), Direction.UP);
        assertEquals(List.of(new CannonEntry(mounts.get(5), 1)), links(), "an emptied sight counts from 1 again");

        // Mount 5 is already linked. Mounts 0..4 bring the count to 6, mount 5 is refused, and
        // 6..31 fill it to 32, so mount 32 is refused as full.
        for (BlockPos m : mounts) host.rightClickBlock(m, Direction.UP);
        assertEquals("Cannon already linked, or the sight is full.", lastMessage());
        assertEquals(32, links().size());
        assertFalse(links().stream().anyMatch(e -> e.pos().equals(mounts.get(32))));
    }

    @Test
    void offhandSightIsEditedInTheOffhand() {
        BlockPos a = mount(3, 0), b = mount(4, 0);
        // With the main hand empty, the off-hand sight is the one that links mounts and that the
        // screen edits.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.CANNON_SIGHT.get()));
        host.rightClickBlock(a, Direction.UP);
        host.rightClickBlock(b, Direction.UP);
        assertEquals(2, CannonSightItem.getCannonEntries(player.getOffhandItem()).size());
        Screen screen = sneakUse();
        // The only ✕ clicked is the first, for mount a, leaving b with its order 2.
        screen.clickButton("✕");
        assertEquals(List.of(new CannonEntry(b, 2)), CannonSightItem.getCannonEntries(player.getOffhandItem()));
    }

    @Test
    void directorPlacedOnTheFloorFacesThePlayersLook() {
        // A yaw of -90 looks toward +x, so the director faces EAST, with forward +x, up +y and
        // right +z.
        BlockPos pos = director(new BlockPos(2, 63, 0), Direction.UP, -90);
        TurretDirectorBlockEntity be = directorAt(pos, AttachFace.FLOOR, Direction.EAST);
        vec(new Vec3(1, 0, 0), be.getLocalForward());
        vec(new Vec3(0, 1, 0), be.getLocalUp());
        vec(new Vec3(0, 0, 1), be.getLocalRight());
    }

    @Test
    void directorOnAWallFacesAwayAndOnACeilingTurnsUpsideDown() {
        // The stone column gives the director a wall to go on and a block above for the ceiling
        // case.
        fill(new BlockPos(5, 64, 0), new BlockPos(5, 67, 0), Blocks.STONE);
        // Placed on the north face of 5,65,0, it lands at 5,65,-1 facing NORTH, so forward is -z,
        // away from the wall.
        TurretDirectorBlockEntity wall = directorAt(director(new BlockPos(5, 65, 0), Direction.NORTH, 0), AttachFace.WALL, Direction.NORTH);
        vec(new Vec3(0, 0, -1), wall.getLocalForward());
        vec(new Vec3(0, 1, 0), wall.getLocalUp());

        level.setBlock(new BlockPos(-5, 67, 0), Blocks.STONE.defaultBlockState(), 3);
        // Placed under -5,67,0 with a yaw of 90, it faces WEST. Turning upside down flips up to
        // -y, and right ends up +z.
        TurretDirectorBlockEntity ceiling = directorAt(director(new BlockPos(-5, 67, 0), Direction.DOWN, 90), AttachFace.CEILING, Direction.WEST);
        vec(new Vec3(-1, 0, 0), ceiling.getLocalForward());
        vec(new Vec3(0, -1, 0), ceiling.getLocalUp());
        vec(new Vec3(0, 0, 1), ceiling.getLocalRight());
    }

    /** A named gunner seat; with a target, manned by a crew member and given a controller and a sight on that target. */
    private GunnerSeatBlockEntity seat(BlockPos pos, BlockPos target, String name) {
        level.setBlock(pos, ModBlocks.GUNNER_SEAT.get().defaultBlockState(), 3);
        GunnerSeatBlockEntity seat = (GunnerSeatBlockEntity) level.getBlockEntity(pos);
        seat.setSeatName(name);
        // Without a target the seat is left unmanned, with an empty inventory.
        if (target == null) return seat;
        ItemStack controller = new ItemStack(AllItems.LINKED_CONTROLLER);
        // All six buttons get a frequency, and the second frequency item is left empty.
        for (int i = 0; i < 6; i++) LinkedControllerItem.setFrequency(controller, i, new ItemStack(FREQ[i]), ItemStack.EMPTY);
        ItemStack sight = new ItemStack(ModItems.CANNON_SIGHT.get());
        CannonSightItem.addCannonPos(sight, target);
        // Slot 0 holds the controller that button() reads; slot 1 holds the sight linked to the
        // target.
        seat.inventory.setStackInSlot(0, controller);
        seat.inventory.setStackInSlot(1, sight);
        CrewMemberEntity crew = ModEntityTypes.CREW_MEMBER.get().create(level);
        // The crew member is moved to the centre of the seat block before being added and seated,
        // so it is the seat's occupant.
        crew.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        level.addFreshEntity(crew);
        SeatBlock.sitDown(level, pos, crew);
        return seat;
    }

    /**
     * The frequencies Create's linked controller handler currently holds pressed at the seat
     * position; empty when nothing is pressed.
     */
    private Set<?> pressed(BlockPos seatPos) {
        return LinkedControllerServerHandler.getHeldAt(level, seatPos);
    }

    /**
     * The frequency of controller button b in the seat's slot 0, to compare with pressed().
     */
    private static Object button(GunnerSeatBlockEntity seat, int b) {
        return LinkedControllerItem.toFrequency(seat.inventory.getStackInSlot(0), b);
    }

    @Test
    void radioLinksSeatsAndAimsThemWhileActiveAndHeld() {
        // The director faces EAST at 3,64,0, and the seat's sight targets it.
        BlockPos dir = director(new BlockPos(3, 63, 0), Direction.UP, -90);
        BlockPos seatPos = new BlockPos(-3, 64, 0);
        GunnerSeatBlockEntity seat = seat(seatPos, dir, "Bow");
        hold(ModItems.RADIO.get(), 1);
        host.rightClickBlock(seatPos, Direction.UP);
        assertEquals("Seat linked at -3, 64, 0.", lastMessage());
        host.rightClickBlock(seatPos, Direction.UP);
        assertEquals("Seat already linked, or the radio is full.", lastMessage());
        // LinkedSeats is a list of compound tags, and each entry stores the seat's name.
        ListTag seats = data(player.getMainHandItem()).getList("LinkedSeats", 10);
        assertEquals(1, seats.size());
        assertEquals("Bow", seats.getCompound(0).getString("Name"));

        // Ticks with an inactive radio leave every controller button released.
        host.tick(2);
        assertEquals(Set.of(), pressed(seatPos), "an inactive radio aims nothing");
        // Using the radio in air switches it on, with a starting aim distance of 50. The item's
        // active property then reads 1.
        host.rightClickAir();
        CompoundTag tag = data(player.getMainHandItem());
        assertTrue(tag.getBoolean("IsActive"));
        assertEquals(50.0, tag.getDouble("TargetDistance"));
        ResourceLocation active = ResourceLocation.fromNamespaceAndPath("miromex", "active");
        assertEquals(1.0F, ItemProperties.getProperty(ModItems.RADIO.get(), active).call(Minecraft.getInstance().player.getMainHandItem(), null, null, 0));
        assertEquals(List.of("Active", "Linked seats: 1", "Aim distance: 50.0 blocks"), tooltip(player.getMainHandItem()));

        // A yaw of -60 turns the look from east toward +z, the director's right, so the seat
        // presses button 3 to yaw right. The status line repeats the distance and seat count.
        player.setYRot(-60);
        host.tick(10);
        assertEquals(Set.of(button(seat, 3)), pressed(seatPos), "target right of the director: yaw right");
        assertEquals("Aim distance: 50.0 blocks | Linked seats: 1", lastMessage());

        player.setYRot(-90);
        // Returning false means the radio takes the left click itself, so no block is hit.
        assertFalse(host.mouseButton(0, 1), "the left click is taken by the radio");
        assertFalse(host.leftClickBlock(BlockPos.ZERO.below(), Direction.UP), "an active radio hits no block");
        host.tick(1);
        // Looking straight east again, the aim is aligned, so the click becomes fire on button 5.
        // It is released within the next ten ticks.
        assertEquals(Set.of(button(seat, 5)), pressed(seatPos), "aligned after the click: fire");
        host.tick(10);
        assertEquals(Set.of(), pressed(seatPos));
    }

    @Test
    void radioInputClampsDistanceSendsModesAndSwitchesOffWhenPutAway() {
        hold(ModItems.RADIO.get(), 1);
        PacketDistributor.clearSent();
        // Returning true means the wheel event is passed on, since the radio is off, and the key
        // press sends no packet.
        assertTrue(host.scroll(1), "an inactive radio leaves the wheel alone");
        host.key(50, 1);
        assertTrue(PacketDistributor.sent().isEmpty());

        host.rightClickAir();
        // Two notches raise 50 to 60. Large scrolls are clamped to 300 and 10.
        assertFalse(host.scroll(2));
        assertEquals(60.0, data(player.getMainHandItem()).getDouble("TargetDistance"));
        host.scroll(100);
        assertEquals(300.0, data(player.getMainHandItem()).getDouble("TargetDistance"));
        host.scroll(-100);
        assertEquals(10.0, data(player.getMainHandItem()).getDouble("TargetDistance"));
        sneakUse();
        // With the radio's screen open, the click and the wheel go to the screen, and the distance
        // stays at 10.
        assertTrue(host.mouseButton(0, 1) && host.scroll(1), "with a screen open the click and the wheel reach the screen");
        assertEquals(10.0, data(player.getMainHandItem()).getDouble("TargetDistance"));
        Minecraft.getInstance().setScreen(null);

        PacketDistributor.clearSent();
        // These three key events send exactly one radio input payload.
        host.key(50, 1);
        host.key(52, 1);
        host.key(49, 0);
        assertEquals(List.of(new RadioInputPayload(false, 0, 2)), PacketDistributor.sent());

        ItemStack radio = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, radio);
        // Moved to the off hand, the radio stays active over the next ticks.
        host.tick(2);
        assertTrue(data(player.getOffhandItem()).getBoolean("IsActive"), "held in the off hand it stays on");
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Once it sits in inventory slot 7 and in neither hand, one tick switches it off, and the
        // active property reads 0.
        player.getInventory().setItem(7, radio);
        host.tick(1);
        assertFalse(data(player.getInventory().getItem(7)).getBoolean("IsActive"));
        assertEquals(0.0F, ItemProperties.getProperty(ModItems.RADIO.get(), ResourceLocation.fromNamespaceAndPath("miromex", "active"))
                .call(Minecraft.getInstance().player.getInventory().getItem(7), null, null, 0));
    }

    @Test
    void radioKeepsAtMost32SeatsAndItsScreenRemovesOneOnTheServer() {
        List<BlockPos> seats = new ArrayList<>();
        for (int i = 0; i < 33; i++) seats.add(new BlockPos(-16 + i, 64, 4));
        // Unmanned seats need no target; only the first gets a name, so the rest show the default
        // label.
        seats.forEach(p -> seat(p, null, p.getX() == -16 ? "Bow" : ""));
        hold(ModItems.RADIO.get(), 1);
        // Clicking all 33 seats stores 32 and refuses the last as full.
        for (BlockPos p : seats) host.rightClickBlock(p, Direction.UP);
        assertEquals("Seat already linked, or the radio is full.", lastMessage());
        assertEquals(32, data(player.getMainHandItem()).getList("LinkedSeats", 10).size());

        Screen screen = assertInstanceOf(RadioScreen.class, sneakUse());
        var shown = Minecraft.getInstance().renderScreen(0, 0);
        assertTrue(shown.shows("Bow") && shown.shows("[-16, 64, 4]") && shown.shows("Unnamed Seat"));
        // The first ✕ removes the "Bow" seat on the server, so the stack's list shrinks to 31,
        // starting at x = -15.
        screen.clickButton("✕");
        ListTag left = data(player.getMainHandItem()).getList("LinkedSeats", 10);
        assertEquals(31, left.size());
        assertEquals(-15, left.getCompound(0).getIntArray("Pos")[0]);
        assertFalse(Minecraft.getInstance().renderScreen(0, 0).shows("Bow"));
    }
}
