// Tests of repairing a warship from its storage zones and moving crew from reserve seats to empty stations.
package com.miromex.aeronauticcrewmod.warship;

import static org.junit.jupiter.api.Assertions.*;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/**
 * Drives damage control on a flagship spanning x and z 1..9. Each test saves zones, removes blocks
 * and seats crew, then switches repair on from the overview screen. It ticks the server and checks
 * which blocks came back, how much material left the chests, and when crew changed seats. A fresh
 * flagship is built before each test, and the helpers seat crew with the given construction and
 * shooting skills. The helpers also fill a chest at (9,9) inside a storage zone along row z=9, and
 * open the overview by right-clicking the ship's centre with the ship commander. The tick counts
 * in the assertions follow the cooldown and travel formulas written in the inline comments.
 */
class RepairTest extends ModTest {
    private final Minecraft mc = Minecraft.getInstance();

    private static BlockPos p(int x, int z) { return new BlockPos(x, 64, z); }

    private SubLevel flagship;

    @BeforeEach
    void build() { flagship = ship(p(1, 1), p(9, 9)); }

    private void set(BlockPos pos, Block block) { level.setBlock(pos, block.defaultBlockState(), 3); }

    /** A crew member seated as CrewMoveToSeatGoal seats it. */
    private CrewMemberEntity sit(BlockPos seat, int construction, int shooting) {
        CrewMemberEntity c = ModEntityTypes.CREW_MEMBER.get().create(level);
        c.getSkills().setConstruction(construction);
        c.getSkills().setShooting(shooting);
        // The entity is put at the centre of the seat before it is spawned, so it sits on that
        // block.
        c.moveTo(seat.getX() + 0.5, seat.getY() + 0.5, seat.getZ() + 0.5, 0, 0);
        level.addFreshEntity(c);
        // sitDown mounts the entity on a seat entity, and seatOf later reads the seat's block from
        // that vehicle's position.
        SeatBlock.sitDown(level, seat, c);
        return c;
    }

    private Container chest(int planks) {
        set(p(9, 9), Blocks.CHEST);
        Container c = (Container) level.getBlockEntity(p(9, 9));
        c.setItem(0, new ItemStack(Items.OAK_PLANKS, planks));
        // One type click makes row z=9 a storage zone, which is where repair takes its material
        // from.
        saveZone(p(1, 9), p(9, 9), null, 1, 0);
        return c;
    }

    private Screen overview() {
        hold(ModItems.SHIP_COMMANDER.get(), 1);
        // (5,5) is the ship's centre; a click there with the commander selects the flagship and
        // opens its overview.
        host.rightClickBlock(p(5, 5), Direction.UP);
        return mc.screen;
    }

    private boolean isAir(BlockPos pos) { return level.getBlockState(pos).isAir(); }

    /**
     * Returns null when the crew member is not riding anything.
     */
    private BlockPos seatOf(CrewMemberEntity c) { return c.getVehicle() == null ? null : c.getVehicle().blockPosition(); }

    @Test
    void repairRebuildsDamageFromStorageAndStopsWhenNothingIsLeft() {
        set(p(5, 6), ModBlocks.REPAIR_SEAT.get());
        // Row z=1 is an ordinary zone to be rebuilt, and row z=6, with three type clicks, is the
        // seat zone that holds the repair seat.
        saveZone(p(1, 1), p(9, 1), null, 0, 0);
        saveZone(p(1, 6), p(9, 6), null, 3, 0);
        // One plank for two missing blocks, so exactly one of them can be rebuilt.
        Container store = chest(1);
        sit(p(5, 6), 6, 1);
        set(p(3, 1), Blocks.AIR);
        set(p(7, 1), Blocks.AIR);
        Screen s = overview();
        s.clickButton("Storage");
        assertTrue(mc.renderScreen(0, 0).shows("x1"), "one plank short");
        s.clickButton("Repair: OFF");
        assertEquals("Damage control: enabled", lastMessage());
        host.server.saveAllChunks(false, true, false);
        host.tick(100);
        // Exactly one of the two holes is filled; the test does not fix which one.
        assertEquals(1, (isAir(p(3, 1)) ? 0 : 1) + (isAir(p(7, 1)) ? 0 : 1));
        assertTrue(store.isEmpty(), "the plank was taken from the chest");
        // Right-clicking air with the commander reopens the overview, so the button label shows
        // the current repair state.
        host.rightClickAir();
        assertNotNull(mc.screen.button("Repair: OFF"), "repair switched off with nothing placeable left");
        host.server.saveAllChunks(false, true, false);
        // A new Host on the same game directory reads the saved data, which shows that switching
        // off was written to disk.
        Warship reloaded = WarshipManager.get(new Host(gameDir).level).getWarship(flagship.getUniqueId());
        assertFalse(reloaded.getDamageControl().isActive(), "switching off is saved");
    }

    @Test
    void lowestPriorityFirstNeedsAnEngineerAndTakesTheNearestEngineersTime() {
        set(p(2, 6), ModBlocks.REPAIR_SEAT.get());
        set(p(8, 6), ModBlocks.REPAIR_SEAT.get());
        // Row z=3 gets priority 5 from two clicks, and row z=1 gets priority 1 from three clicks,
        // so the hole at (2,1) must be filled first.
        saveZone(p(1, 3), p(9, 3), null, 0, 2);
        saveZone(p(1, 1), p(9, 1), null, 0, 3);
        saveZone(p(1, 6), p(9, 6), null, 3, 0);
        // Two planks are enough for both holes.
        Container store = chest(2);
        set(p(5, 3), Blocks.AIR);
        set(p(2, 1), Blocks.AIR);
        overview().clickButton("Repair: OFF");
        host.tick(30);
        assertTrue(isAir(p(2, 1)) && isAir(p(5, 3)), "no occupied repair seat, no repair");
        sit(p(8, 6), 10, 1);
        sit(p(2, 6), 2, 1);
        // A single tick after the engineers sit is enough for the first repair, so no delay comes
        // before it.
        host.tick(1);
        assertFalse(isAir(p(2, 1)), "the priority 1 zone goes first");
        assertTrue(isAir(p(5, 3)));
        // Material 10.63 blocks away: 10 + 43 = 53 ticks; the nearest engineer's skill 2 gives 0.5, so 106 ticks of cooldown.
        host.tick(106);
        assertTrue(isAir(p(5, 3)));
        // Still air after 106 ticks but filled after 107, which pins the cooldown after the first
        // repair to exactly 106 ticks.
        host.tick(1);
        assertFalse(isAir(p(5, 3)));
        assertTrue(store.isEmpty());
    }

    @Test
    void creativeRepairNeedsNoEngineerNorMaterialAndSkipsStorage() {
        saveZone(p(1, 1), p(9, 1), null, 0, 0);
        // A count of 0 gives an empty stack, so the storage zone holds no material.
        Container store = chest(0);
        set(p(4, 1), Blocks.AIR);
        set(p(3, 9), Blocks.AIR);
        // (3,9) lies in the storage row, so it shows that even creative repair leaves storage
        // zones alone.
        assertNull(overview().button("★"), "creative repair is for creative players only");
        player.setCreative(true);
        overview().clickButton("★");
        assertEquals("Creative repair: enabled", lastMessage());
        // With no repair seat and no planks, only creative repair can fill (4,1) within 5 ticks.
        host.tick(5);
        assertFalse(isAir(p(4, 1)));
        assertTrue(isAir(p(3, 9)), "storage zones are not rebuilt");
        assertTrue(store.isEmpty());
        // Once nothing is left to rebuild, the overview shows repair as off again.
        host.rightClickAir();
        assertNotNull(mc.screen.button("Repair: OFF"));
    }

    @Test
    void aTurretsStorageAndEngineerServeTheFlagshipButNotZonesWithRepairOff() {
        saveZone(p(1, 1), p(9, 1), null, 0, 0);
        saveZone(p(1, 3), p(9, 3), null, 0, 0);
        // A turret joined to the flagship (an unjoined child is detached after 40 ticks).
        SubLevelHelper.join(flagship, ship(p(-6, -6), p(-2, -2)));
        set(p(-2, -2), Blocks.CHEST);
        Container store = (Container) level.getBlockEntity(p(-2, -2));
        store.setItem(0, new ItemStack(Items.OAK_PLANKS, 5));
        // The turret's row z=-2, which includes the chest holding five planks, becomes a storage
        // zone.
        saveZone(p(-6, -2), p(-2, -2), null, 1, 0);
        set(p(-4, -4), ModBlocks.REPAIR_SEAT.get());
        // The turret's row z=-4 is the seat zone around the repair seat where the engineer is
        // seated.
        saveZone(p(-6, -4), p(-2, -4), null, 3, 0);
        sit(p(-4, -4), 5, 5);
        set(p(4, 1), Blocks.AIR);
        set(p(4, 3), Blocks.AIR);
        // Opening the overview selects the flagship, and the sneak-click that follows attaches the
        // turret ship to it.
        overview();
        player.setShiftKeyDown(true);
        host.rightClickBlock(p(-3, -3), Direction.UP);
        player.setShiftKeyDown(false);
        host.rightClickAir();
        Screen s = mc.screen;
        // The second wrench button switches repair off for the zone listed second, which the
        // assertions show is row z=3.
        s.click(s.buttons("🔧").get(1));
        s.clickButton("Repair: OFF");
        host.tick(100);
        assertFalse(isAir(p(4, 1)));
        assertTrue(isAir(p(4, 3)), "the zone with repair off is left");
        // One plank of the five was used, for (4,1) only.
        assertEquals(4, store.countItem(Items.OAK_PLANKS));
        host.rightClickAir();
        assertNotNull(mc.screen.button("Repair: OFF"));
    }


    @Test
    void transfersFillRepairThenGunnerThenLoaderByBestSkillThenNearestAfterTheDelay() {
        set(p(2, 6), ModBlocks.RESERVE_SEAT.get());
        set(p(3, 6), ModBlocks.RESERVE_SEAT.get());
        set(p(4, 6), ModBlocks.RESERVE_SEAT.get());
        set(p(6, 6), ModBlocks.LOADER_SEAT.get());
        set(p(7, 6), ModBlocks.GUNNER_SEAT.get());
        set(p(8, 6), ModBlocks.REPAIR_SEAT.get());
        // Three type clicks make row z=6 a seat zone that covers all six seats.
        saveZone(p(1, 6), p(9, 6), null, 3, 0);
        // a has the best construction skill; b and c have equal skills, and c sits nearer to the
        // gunner seat.
        CrewMemberEntity a = sit(p(2, 6), 9, 9), b = sit(p(3, 6), 2, 5), c = sit(p(4, 6), 2, 5);
        // Ticks until the game time is a multiple of 20, so the delays in the comment below start
        // from a known tick.
        do host.tick(1); while (level.getGameTime() % 20 != 0);
        // 3 blocks: at least 10, times 1.5, plus 40 = 55 ticks; 6 blocks: 18 * 1.5 + 40 = 67.
        host.tick(54);
        assertEquals(p(3, 6), seatOf(b));
        host.tick(1);
        // b and c each travel 3 blocks and arrive at tick 55: c, nearer to the gunner seat at
        // (7,6), takes it, and b gets the loader seat at (6,6).
        assertEquals(p(6, 6), seatOf(b));
        assertEquals(p(7, 6), seatOf(c));
        assertEquals(p(2, 6), seatOf(a));
        host.tick(12);
        // a, best at construction, is given the repair seat 6 blocks away and arrives at 55 + 12 =
        // 67 ticks.
        assertEquals(p(8, 6), seatOf(a));
    }
}
