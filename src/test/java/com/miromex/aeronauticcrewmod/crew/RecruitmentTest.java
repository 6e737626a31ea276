// Tests of the recruitment board, recruiting villagers and hiring them.
package com.miromex.aeronauticcrewmod.crew;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.miromex.aeronauticcrewmod.ModTest;
import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;
import com.miromex.aeronauticcrewmod.client.gui.HireRecruitScreen;
import com.miromex.aeronauticcrewmod.client.gui.RecruitmentBoardScreen;
import com.miromex.aeronauticcrewmod.crew.recruit.RecruitDataHelper;
import com.miromex.aeronauticcrewmod.menu.RecruitmentBoardMenu;
import com.miromex.aeronauticcrewmod.network.HireRecruitC2SPacket;
import com.miromex.aeronauticcrewmod.network.OpenHireGuiS2CPacket;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class RecruitmentTest extends ModTest {
    /**
     * The board stands on the stone floor, 2 blocks east of the player.
     */
    private static final BlockPos BOARD = new BlockPos(2, 64, 0);

    /** Places a board on the floor and puts the emeralds into its slot by shift-clicking them in its menu. */
    private RecruitmentBoardBlockEntity board(BlockPos pos, int price) {
        // The board item is used on the floor block below pos, so the board ends up at pos.
        hold(ModItems.RECRUITMENT_BOARD_ITEM.get(), 1);
        host.rightClickBlock(pos.below(), Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Inventory slot 9 is the first main slot after the hotbar. Menu slot 0 is the board's own
        // slot, so menu slot 1 is inventory slot 9 and quickMoveStack moves the emeralds onto the
        // board.
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, price));
        host.rightClickBlock(pos, Direction.UP);
        player.containerMenu.quickMoveStack(player, 1);
        player.closeContainer();
        return (RecruitmentBoardBlockEntity) level.getBlockEntity(pos);
    }

    private Villager villager(double x, double z, VillagerProfession prof) {
        // The profession is set before the villager is added to the level.
        Villager v = EntityType.VILLAGER.create(level);
        v.moveTo(x, 64, z, 0, 0);
        v.setVillagerData(v.getVillagerData().setProfession(prof));
        level.addFreshEntity(v);
        return v;
    }

    private void awaitRecruit(Villager v) {
        // The helper ticks up to 3000 times and stops as soon as the villager becomes a recruit.
        for (int i = 0; i < 3000 && !RecruitDataHelper.isRecruit(v); i++) host.tick(1);
        assertTrue(RecruitDataHelper.isRecruit(v), "became a recruit");
    }

    private int emeralds() {
        return player.getInventory().countItem(Items.EMERALD);
    }

    private List<CrewMemberEntity> crew() {
        return level.getEntitiesOfClass(CrewMemberEntity.class, new AABB(-30, 50, -30, 30, 80, 30));
    }

    @Test
    void boardOpensItsMenuAndItsEmeraldsAreThePrice() {
        hold(ModItems.RECRUITMENT_BOARD_ITEM.get(), 1);
        host.rightClickBlock(BOARD.below(), Direction.UP);
        assertSame(ModBlocks.RECRUITMENT_BOARD.get(), level.getBlockState(BOARD).getBlock());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.getInventory().setItem(9, new ItemStack(Items.EMERALD, 20));
        host.rightClickBlock(BOARD, Direction.NORTH);
        RecruitmentBoardMenu menu = assertInstanceOf(RecruitmentBoardMenu.class, player.containerMenu);
        var screen = assertInstanceOf(RecruitmentBoardScreen.class, Minecraft.getInstance().screen);
        // The menu holds one board slot plus 36 player slots.
        assertEquals(37, menu.slots.size());
        menu.quickMoveStack(player, 1);
        RecruitmentBoardBlockEntity be = (RecruitmentBoardBlockEntity) level.getBlockEntity(BOARD);
        // The price is read from the emeralds stored on the board, here all 20 of them.
        assertEquals(20, be.getPrice());
        assertEquals(0, emeralds());
        assertEquals(20, screen.getMenu().getSlot(0).getItem().getCount());
        assertTrue(Minecraft.getInstance().renderScreen(0, 0).shows("Price: 20"));

        // The price survives a full-metadata save that is loaded into a second board at another
        // position.
        CompoundTag saved = be.saveWithFullMetadata(level.registryAccess());
        BlockPos other = new BlockPos(5, 64, 5);
        level.setBlock(other, ModBlocks.RECRUITMENT_BOARD.get().defaultBlockState(), 3);
        RecruitmentBoardBlockEntity loaded = (RecruitmentBoardBlockEntity) level.getBlockEntity(other);
        loaded.loadWithComponents(saved, level.registryAccess());
        assertEquals(20, loaded.getPrice());
    }

    @Test
    void boardSlotTakesOnlyEmeraldsAndGivesThemBack() {
        RecruitmentBoardBlockEntity be = board(BOARD, 0);
        player.getInventory().setItem(9, new ItemStack(Items.REDSTONE, 5));
        host.rightClickBlock(BOARD, Direction.UP);
        RecruitmentBoardMenu menu = (RecruitmentBoardMenu) player.containerMenu;
        // Redstone cannot enter the board slot: quickMoveStack returns EMPTY and the stack stays
        // in slot 9.
        assertEquals(ItemStack.EMPTY, menu.quickMoveStack(player, 1));
        assertEquals(0, be.getPrice());
        assertEquals(5, player.getInventory().getItem(9).getCount());

        player.getInventory().setItem(10, new ItemStack(Items.EMERALD, 12));
        // Menu slot 2 maps to inventory slot 10, where the emeralds are.
        menu.quickMoveStack(player, 2);
        assertEquals(12, be.getPrice());
        // Shift-clicking the board's slot 0 gives all 12 emeralds back, and the price returns to
        // 0.
        menu.quickMoveStack(player, 0);
        assertEquals(0, be.getPrice());
        assertEquals(12, emeralds());
    }

    @Test
    void joblessVillagerWalksToABoardAndBecomesARecruitBySkillPrice() {
        board(BOARD, 64);
        // The villager starts 7.5 blocks from the board.
        Villager v = villager(9.5, 0.5, VillagerProfession.NONE);
        awaitRecruit(v);
        // A squared distance under 4 means within 2 blocks of the board's corner point.
        assertTrue(v.distanceToSqr(BOARD.getX(), BOARD.getY(), BOARD.getZ()) < 4.0, "walked to the board");
        assertEquals(64, RecruitDataHelper.getPrice(v));
        CrewSkillSet s = RecruitDataHelper.getSkills(v);
        // Only a lower bound on the sum is checked, not how the points are split between the two
        // skills.
        assertTrue(s.getShooting() + s.getConstruction() >= 12, "price 64 adds 8 points over the base 2");
    }

    @Test
    void onlyJoblessOrNitwitVillagersAcceptAnOfferOfTenOrMore() {
        // There are two boards far apart: price 64 in the east near the farmer and the nitwit, and
        // price 9 in the west near the jobless villager.
        board(new BlockPos(12, 64, 0), 64);
        board(new BlockPos(-12, 64, 0), 9);
        Villager farmer = villager(16.5, 4.5, VillagerProfession.FARMER);
        Villager nitwit = villager(16.5, -4.5, VillagerProfession.NITWIT);
        Villager cheap = villager(-16.5, 0.5, VillagerProfession.NONE);
        awaitRecruit(nitwit);
        // Forty thousand ticks, more than a full 24000-tick day, give the other villagers every
        // chance to become recruits.
        host.tick(40000);
        assertFalse(RecruitDataHelper.isRecruit(farmer), "employed villagers stay");
        assertFalse(RecruitDataHelper.isRecruit(cheap), "an offer under 10 is refused");
        // The farmer is still in the block where it spawned, so it never set off towards the
        // board.
        assertEquals(new BlockPos(16, 64, 4), farmer.blockPosition());
    }

    @Test
    void recruitTimesOutAfterADayThenCoolsDownEveryTick() {
        board(BOARD, 64);
        Villager v = villager(9.5, 0.5, VillagerProfession.NONE);
        awaitRecruit(v);
        // Recruit status lasts 24000 ticks from the moment it begins. It still holds 23990 ticks
        // later and is gone 12 ticks after that.
        host.tick(23990);
        assertTrue(RecruitDataHelper.isRecruit(v), "still waiting before 24000 ticks");
        host.tick(12);
        assertFalse(RecruitDataHelper.isRecruit(v), "timed out");
        int cd = RecruitDataHelper.getCooldown(v);
        // The cooldown starts at no more than 168000 ticks, which is seven 24000-tick days, and
        // the few ticks since the timeout have already been taken off.
        assertTrue(cd > 167990 && cd <= 168000, "cooldown " + cd);
        host.tick(3000);
        // The cooldown falls by exactly one for each tick.
        assertEquals(cd - 3000, RecruitDataHelper.getCooldown(v));
        assertFalse(RecruitDataHelper.isRecruit(v), "no new recruit while cooling down");
        // Right-clicking now runs the villager's own interaction, which raises the unhappy counter
        // of a villager without trades.
        host.rightClickEntity(v);
        assertNull(Minecraft.getInstance().screen, "no hire screen once timed out");
        assertTrue(v.getUnhappyCounter() > 0, "the villager's own interaction ran");
    }

    @Test
    void hiringARecruitChargesEmeraldsAndSpawnsOwnedCrew() {
        board(BOARD, 64);
        Villager v = villager(9.5, 0.5, VillagerProfession.NONE);
        awaitRecruit(v);
        CrewSkillSet s = RecruitDataHelper.getSkills(v);
        // The price of 64 is taken as 4 from slot 3 and 60 from slot 20, in slot order.
        player.getInventory().setItem(3, new ItemStack(Items.EMERALD, 4));
        player.getInventory().setItem(20, new ItemStack(Items.EMERALD, 64));
        // Recorded packets are cleared, so only those sent by this click are compared.
        PacketDistributor.clearSent();
        assertEquals(InteractionResult.SUCCESS, host.rightClickEntity(v));
        assertEquals(0, v.getUnhappyCounter(), "the villager's own interaction did not run");
        // The server sends the villager's id and its two skills, and the client opens the hire
        // screen from them.
        assertEquals(List.of(new OpenHireGuiS2CPacket(v.getId(), s.getShooting(), s.getConstruction())), PacketDistributor.sent());
        Minecraft mc = Minecraft.getInstance();
        assertInstanceOf(HireRecruitScreen.class, mc.screen);
        var g = mc.renderScreen(0, 0);
        assertTrue(g.shows("Shooting: " + s.getShooting()) && g.shows("Construction: " + s.getConstruction()), g.texts().toString());
        // The position is kept to check that the crew member appears exactly where the villager
        // stood.
        var at = v.position();
        mc.screen.clickButton("Hire");
        assertNull(mc.screen);
        assertTrue(v.isRemoved());
        CrewMemberEntity c = crew().get(0);
        assertEquals(at, c.position());
        assertEquals(player.getUUID(), c.getOwnerUUID());
        assertEquals(s.getShooting(), c.getSkills().getShooting());
        assertEquals(s.getConstruction(), c.getSkills().getConstruction());
        assertEquals(0, player.getInventory().getItem(3).getCount(), "the first stack is taken first");
        assertEquals(4, player.getInventory().getItem(20).getCount());
    }

    @Test
    void hireNeedsEnoughEmeraldsAndNearnessButNoEmeraldsInCreative() {
        board(BOARD, 64);
        Villager v = villager(9.5, 0.5, VillagerProfession.NONE);
        awaitRecruit(v);
        player.getInventory().setItem(3, new ItemStack(Items.EMERALD, 63));
        Minecraft mc = Minecraft.getInstance();
        host.rightClickEntity(v);
        mc.screen.clickButton("Hire");
        // With 63 of the 64 emeralds, the hire fails with a message and nothing changes.
        assertEquals("Not enough emeralds: 64 needed.", lastMessage());
        assertEquals(63, emeralds());
        assertFalse(v.isRemoved());
        assertTrue(crew().isEmpty());

        player.getInventory().setItem(4, new ItemStack(Items.EMERALD, 1));
        host.rightClickEntity(v);
        // At 8.2 blocks, just over the 8-block limit, the client still sends the hire packet but
        // the server refuses it.
        player.moveTo(v.getX() + 8.2, v.getY(), v.getZ(), 0, 0);
        PacketDistributor.clearSent();
        mc.screen.clickButton("Hire");
        assertEquals(List.of(new HireRecruitC2SPacket(v.getId())), PacketDistributor.sent());
        assertEquals(64, emeralds());
        assertFalse(v.isRemoved(), "farther than 8 blocks");
        assertTrue(crew().isEmpty());

        // At 7.9 blocks the player is inside the limit. Creative mode needs no emeralds, so the
        // cleared inventory does not matter.
        player.moveTo(v.getX() + 7.9, v.getY(), v.getZ(), 0, 0);
        player.getInventory().clearContent();
        player.setCreative(true);
        host.rightClickEntity(v);
        mc.screen.clickButton("Hire");
        assertTrue(v.isRemoved());
        assertEquals(1, crew().size());
    }
}
