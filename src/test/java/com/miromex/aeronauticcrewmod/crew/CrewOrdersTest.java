// Tests of the crew spawn egg, the crew commander, following the owner and going to a seat.
package com.miromex.aeronauticcrewmod.crew;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class CrewOrdersTest extends ModTest {
    private List<CrewMemberEntity> crews() {
        // This box covers everything the tests spawn, including the far follower at x 20.
        return level.getEntitiesOfClass(CrewMemberEntity.class, new AABB(-100, 0, -100, 100, 200, 100));
    }

    /** Uses an egg on the floor block (x, 63, z) as the acting player; returns the new crew member. */
    private CrewMemberEntity egg(ServerPlayer who, int x, int z) {
        // The egg is given directly to the acting player rather than through hold, so the helper
        // also works for the second player.
        who.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CREW_MEMBER_SPAWN_EGG.get()));
        int before = crews().size();
        host.rightClickBlock(new BlockPos(x, 63, z), Direction.UP);
        List<CrewMemberEntity> all = crews();
        // Exactly one crew member must be added. It is then picked by its block position (x, 64,
        // z), so crew spawned earlier elsewhere do not get in the way.
        assertEquals(before + 1, all.size());
        return all.stream().filter(c -> c.blockPosition().equals(new BlockPos(x, 64, z))).findFirst().orElseThrow();
    }

    private void command(ServerPlayer who, CrewMemberEntity crew) {
        // Using the commander on a crew member toggles its state, as
        // commanderTogglesStateAndSendsFollowersToSeat shows.
        who.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CREW_COMMANDER.get()));
        host.rightClickEntity(crew);
    }

    private CrewMemberEntity follower(int x, int z) {
        // This returns an owned crew member already switched to FOLLOW by one commander use.
        CrewMemberEntity crew = egg(player, x, z);
        command(player, crew);
        assertEquals(CrewCommandState.FOLLOW, crew.getCommandState());
        return crew;
    }

    private void sendToSeat(BlockPos seat) {
        // Using the commander on a seat block sends the base player's nearby following recruits to
        // that seat.
        hold(ModItems.CREW_COMMANDER.get(), 1);
        host.rightClickBlock(seat, Direction.UP);
    }

    private void alex() {
        // The base player's client player is saved before the join, because join makes the
        // newcomer the acting player on both sides.
        LocalPlayer steveLocal = host.client.player;
        ServerPlayer alex = host.join("Alex", 0.5, 64, 3.5);
        CrewMemberEntity crew = egg(alex, 2, 3);
        command(alex, crew);
        // The base player is restored as the acting server and client player, so later clicks in
        // the test come from the base player again.
        host.player = player;
        host.client.player = steveLocal;
    }

    @Test
    void eggSpawnsOwnedCrewBesideClickedFace() {
        // There are nine eggs: one used here, seven in the loop below, and one left over.
        ItemStack egg = hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 9);
        host.rightClickBlock(new BlockPos(3, 63, 0), Direction.UP);
        CrewMemberEntity crew = crews().get(0);
        assertEquals(1, crews().size());
        assertEquals(new BlockPos(3, 64, 0), crew.blockPosition());
        assertEquals(player.getUUID(), crew.getOwnerUUID());
        assertEquals("Steve", crew.getOwnerName());
        // The count drops from 9 to 8 because survival use consumes an egg.
        assertEquals(8, egg.getCount());
        // Seven more uses at z 1 to 7 make eight crew members, enough that identical skills across
        // all of them would be very unlikely.
        for (int z = 1; z <= 7; z++) host.rightClickBlock(new BlockPos(3, 63, z), Direction.UP);
        Set<Integer> shooting = new HashSet<>(), construction = new HashSet<>();
        for (CrewMemberEntity c : crews()) {
            shooting.add(c.getSkills().getShooting());
            construction.add(c.getSkills().getConstruction());
        }
        assertTrue(shooting.size() > 1 && construction.size() > 1, "random skills");
        // Each skill stays between 1 and 10 inclusive.
        for (int v : shooting) assertTrue(v >= 1 && v <= 10);
        for (int v : construction) assertTrue(v >= 1 && v <= 10);
    }

    @Test
    void eggGoesInsideGrassSetsSpawnerAndSpawnsOverSeats() {
        BlockPos grass = new BlockPos(2, 64, 0);
        level.setBlock(grass, Blocks.SHORT_GRASS.defaultBlockState(), 3);
        hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 1);
        // The click is on a side face, which for a solid block would put the spawn beside it.
        host.rightClickBlock(grass, Direction.NORTH);
        assertEquals(grass, crews().get(0).blockPosition(), "no collision: spawned inside the clicked block");

        BlockPos spawner = new BlockPos(-3, 64, 0);
        level.setBlock(spawner, Blocks.SPAWNER.defaultBlockState(), 3);
        ItemStack egg = hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 2);
        // On a spawner the egg sets the spawner's entity type and still uses up one egg, leaving 1
        // of 2.
        host.rightClickBlock(spawner, Direction.UP);
        assertEquals(ModEntityTypes.CREW_MEMBER.get(), ((SpawnerBlockEntity) level.getBlockEntity(spawner)).getEntityType());
        assertEquals(1, crews().size(), "a spawner spawns nobody");
        assertEquals(1, egg.getCount());

        BlockPos seat = new BlockPos(0, 64, 3);
        level.setBlock(seat, ModBlocks.GUNNER_SEAT.get().defaultBlockState(), 3);
        // The last egg, used over a gunner seat, spawns the second crew member and leaves the
        // stack empty.
        host.rightClickBlock(seat, Direction.UP);
        assertFalse(player.isPassenger(), "the egg over a seat does not seat the player");
        assertEquals(2, crews().size());
        assertTrue(egg.isEmpty());
    }

    @Test
    void eggUsedTowardsWaterSpawnsOnItAndKeptInCreative() {
        // Water runs from z 2 to 5 along the floor line, in front of a player who faces south at
        // pitch 31, looking downward.
        fill(new BlockPos(0, 63, 2), new BlockPos(0, 63, 5), Blocks.WATER);
        player.moveTo(0.5, 64, 0.5, 0, 31);
        ItemStack egg = hold(ModItems.CREW_MEMBER_SPAWN_EGG.get(), 2);
        // The use in air follows the player's look, which ends in the water, so the crew member
        // spawns in that water block.
        host.rightClickAir();
        CrewMemberEntity crew = crews().get(0);
        assertTrue(level.getBlockState(crew.blockPosition()).is(Blocks.WATER), "spawned in the water block");
        assertEquals(player.getUUID(), crew.getOwnerUUID());
        assertEquals(1, egg.getCount());

        // In creative mode the use spawns a second crew member but the egg count stays at 1.
        player.setCreative(true);
        host.rightClickAir();
        assertEquals(2, crews().size());
        assertEquals(1, egg.getCount(), "creative keeps the egg");

        // A yaw of 180 turns the same downward look north, onto the stone floor instead of water.
        player.moveTo(0.5, 64, 0.5, 180, 31);
        host.rightClickAir();
        assertEquals(2, crews().size(), "use towards a solid block spawns nothing");
    }

    @Test
    void commanderTogglesStateAndSendsFollowersToSeat() {
        CrewMemberEntity crew = egg(player, 3, 0);
        // Freshly spawned crew start in WANDER.
        assertEquals(CrewCommandState.WANDER, crew.getCommandState());
        command(player, crew);
        assertEquals(CrewCommandState.FOLLOW, crew.getCommandState());
        assertEquals("Recruit: Following you", lastMessage());
        command(player, crew);
        assertEquals(CrewCommandState.WANDER, crew.getCommandState());
        assertEquals("Recruit: Wandering", lastMessage());
        // A third use switches back to FOLLOW, so the seat command below has a follower to send.
        command(player, crew);

        BlockPos seat = new BlockPos(0, 64, 5);
        level.setBlock(seat, ModBlocks.RESERVE_SEAT.get().defaultBlockState(), 3);
        sendToSeat(seat);
        assertEquals("1 recruits sent to the seat.", lastMessage());
        assertEquals(CrewCommandState.SIT, crew.getCommandState());
        assertEquals(seat, crew.getTargetSeat());
    }

    @Test
    void commanderRefusesOthersRecruitAndClearsSeatOnToggle() {
        alex();
        // At this point only the second player's recruit exists, so it is the first in the list.
        CrewMemberEntity theirs = crews().get(0);
        hold(ModItems.CREW_COMMANDER.get(), 1);
        host.rightClickEntity(theirs);
        assertEquals("This is not your recruit.", lastMessage());
        // The refusal leaves the other player's recruit in FOLLOW.
        assertEquals(CrewCommandState.FOLLOW, theirs.getCommandState());

        CrewMemberEntity mine = follower(-3, 0);
        BlockPos seat = new BlockPos(0, 64, -5);
        level.setBlock(seat, ModBlocks.REPAIR_SEAT.get().defaultBlockState(), 3);
        sendToSeat(seat);
        // Using the commander on a recruit in SIT toggles it to FOLLOW instead of WANDER.
        command(player, mine);
        assertEquals(CrewCommandState.FOLLOW, mine.getCommandState(), "SIT toggles to FOLLOW");
        assertNull(mine.getTargetSeat());
    }

    @Test
    void seatCommandTakesOnlyOwnFreeFollowersInRange() {
        BlockPos seat = new BlockPos(-12, 64, 5);
        level.setBlock(seat, ModBlocks.LOADER_SEAT.get().defaultBlockState(), 3);
        // With no crew at all, the seat command reports that none are nearby.
        sendToSeat(seat);
        assertEquals("No following recruits nearby.", lastMessage());
        assertFalse(player.isPassenger(), "the commander does not seat the player");

        alex();
        CrewMemberEntity theirs = crews().get(0);
        // The candidates are the other player's follower, an own wanderer, two own followers near
        // the seat, one far away at x 20, and one already riding another seat.
        CrewMemberEntity wanderer = egg(player, -10, 0);
        CrewMemberEntity a = follower(-8, 0), b = follower(-6, 2), far = follower(20, 0);
        CrewMemberEntity seated = follower(-4, -2);
        BlockPos other = new BlockPos(-6, 64, -6);
        level.setBlock(other, ModBlocks.RESERVE_SEAT.get().defaultBlockState(), 3);
        SeatBlock.sitDown(level, other, seated);
        // The player moves beside the target seat at x -12. The far follower at x 20 is over 30
        // blocks from both the player and the seat.
        player.moveTo(-13.5, 64, 0.5);

        sendToSeat(seat);
        // Only a and b qualify: owned by the player, in FOLLOW, not riding, and near the seat.
        assertEquals("2 recruits sent to the seat.", lastMessage());
        assertEquals(List.of(CrewCommandState.SIT, CrewCommandState.SIT), List.of(a.getCommandState(), b.getCommandState()));
        assertEquals(seat, b.getTargetSeat());
        for (CrewMemberEntity c : List.of(theirs, wanderer, far, seated)) assertNull(c.getTargetSeat());
        assertEquals(CrewCommandState.FOLLOW, theirs.getCommandState());
        assertEquals(CrewCommandState.WANDER, wanderer.getCommandState());
        assertEquals(CrewCommandState.FOLLOW, far.getCommandState());
    }


    @Test
    void followStartsFromTenStopsAtTwoAndDoesNotLeapOnSameGround() {
        CrewMemberEntity crew = follower(-8, 0);
        // At 8 blocks from the owner, under the 10-block start distance, the crew stays still for
        // 40 ticks.
        host.tick(40);
        assertEquals(-7.5, crew.getX(), 1.0E-6, "under 10 blocks it stays");
        // The owner moves to x 5.5, 13 blocks away, which is past the start distance.
        player.moveTo(5.5, 64, 0.5);
        double maxY = 64;
        // The highest y reached over 120 ticks is recorded to show that the crew never jumps while
        // both stand on the same floor.
        for (int i = 0; i < 120; i++) {
            host.tick(1);
            maxY = Math.max(maxY, crew.getY());
        }
        assertEquals(64.0, maxY, 1.0E-6, "no leap on the same ground");
        double d = crew.distanceTo(player);
        assertTrue(d <= 2.0 && d > 1.0, "stops near the owner, not on him: " + d);
    }

    @Test
    void followerLeapsEvery15TicksTowardsOwnerOnAnotherSubLevel() {
        // A 5-by-5 plank deck at x 10 to 14 becomes its own sub-level. The owner on it then stands
        // on a different sub-level from the crew on the floor.
        ship(new BlockPos(10, 63, -2), new BlockPos(14, 63, 2));
        CrewMemberEntity crew = follower(-7, 0);
        player.moveTo(12.5, 64, 0.5);
        List<Integer> leaps = new ArrayList<>();
        for (int t = 1; t <= 40; t++) {
            double x = crew.getX();
            host.tick(1);
            // An upward speed above 0.3 is counted as a leap, and each leap must also carry the
            // crew more than half a block towards the owner.
            if (crew.getDeltaMovement().y > 0.3) {
                leaps.add(t);
                assertTrue(crew.getX() - x > 0.5, "leap towards the owner");
            }
        }
        // Leaps happen on ticks 1, 16 and 31: one at once, then one every 15 ticks, so 40 ticks
        // hold three.
        assertEquals(List.of(1, 16, 31), leaps);
    }

    @Test
    void sitCrewWalksToSeatSitsAndStays() {
        CrewMemberEntity crew = follower(-5, 0);
        BlockPos seat = new BlockPos(4, 64, 0);
        level.setBlock(seat, ModBlocks.GUNNER_SEAT.get().defaultBlockState(), 3);
        sendToSeat(seat);
        // Sixty ticks cover the walk of about 9 blocks from x -4.5 to the seat at x 4, plus
        // sitting down.
        host.tick(60);
        assertInstanceOf(SeatEntity.class, crew.getVehicle());
        assertEquals(seat, crew.getVehicle().blockPosition());
        // Once seated, the crew drops back to WANDER with no target seat, and the seat entity
        // holds it in place.
        assertEquals(CrewCommandState.WANDER, crew.getCommandState());
        assertNull(crew.getTargetSeat());
        // A hundred more ticks check that WANDER does not pull a seated crew member off the seat.
        host.tick(100);
        assertTrue(crew.isPassenger(), "a seated crew member stays seated");
    }

    @Test
    void seatTakenOrGoneSendsCrewBackToFollow() {
        BlockPos taken = new BlockPos(5, 64, 0), gone = new BlockPos(-5, 64, 0);
        level.setBlock(taken, ModBlocks.RESERVE_SEAT.get().defaultBlockState(), 3);
        level.setBlock(gone, ModBlocks.RESERVE_SEAT.get().defaultBlockState(), 3);
        // Each follower is created and sent before the next one exists, so each seat command picks
        // up exactly one recruit.
        CrewMemberEntity a = follower(1, 3);
        sendToSeat(taken);
        CrewMemberEntity b = follower(-1, 3);
        sendToSeat(gone);
        assertEquals(List.of(taken, gone), List.of(a.getTargetSeat(), b.getTargetSeat()));

        // The second seat is removed and the player sits on the first with an empty hand, so
        // neither target can be used anymore.
        level.setBlock(gone, Blocks.AIR.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.rightClickBlock(taken, Direction.UP);
        assertTrue(player.isPassenger(), "the player took the seat");
        host.tick(2);
        assertEquals(CrewCommandState.FOLLOW, a.getCommandState(), "gives up before arriving");
        // The crew member is still more than 3 blocks from the taken seat when it gives up, so the
        // check runs while it is on its way.
        assertTrue(a.distanceToSqr(taken.getCenter()) > 9);
        host.tick(40);
        for (CrewMemberEntity c : List.of(a, b)) {
            assertEquals(CrewCommandState.FOLLOW, c.getCommandState());
            assertNull(c.getTargetSeat());
            assertFalse(c.isPassenger());
        }
    }
}
