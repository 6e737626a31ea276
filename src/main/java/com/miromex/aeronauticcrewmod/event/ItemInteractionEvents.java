/*
 * Decides, for main-hand block right-clicks, whether the clicked block's own interaction runs,
 * based on the held item. Radio, zone tool, ship commander and cannon sight items suppress block
 * use so their item logic handles the click, except that a cannon sight on a loader seat forces
 * the seat's use; the crew commander suppresses block use and forces item use, and a crew spawn
 * egg does the same only over crew or Create seats.
 */
package com.miromex.aeronauticcrewmod.event;

import com.miromex.aeronauticcrewmod.block.BaseCrewSeatBlock;
import com.miromex.aeronauticcrewmod.block.LoaderSeatBlock;
import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.item.CrewCommanderItem;
import com.miromex.aeronauticcrewmod.item.CrewMemberSpawnEggItem;
import com.miromex.aeronauticcrewmod.item.RadioItem;
import com.miromex.aeronauticcrewmod.item.ShipCommanderItem;
import com.miromex.aeronauticcrewmod.item.ZoneToolItem;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "miromex")
public class ItemInteractionEvents {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Off-hand events are left untouched, and the checks below read the main-hand item, so
        // only the main-hand pass of a click is altered.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player player = event.getEntity();
        ItemStack held = player.getMainHandItem();

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // radio item
        if (held.getItem() instanceof RadioItem) {
            // FALSE denies the block's use while leaving item use at its default.
            event.setUseBlock(TriState.FALSE);
            return;
        }

        // zone tool
        if (held.getItem() instanceof ZoneToolItem) {
            event.setUseBlock(TriState.FALSE);
            return;
        }

        // cannon sight item
        if (held.getItem() instanceof CannonSightItem) {
            // check if interacting with the Crew Station
            if (state.getBlock() instanceof LoaderSeatBlock) {
                // allow the Loader Seat logic to take over, sneaking too (sneak-click unlinks)
                event.setUseBlock(TriState.TRUE);
                // TRUE runs the block's use even while sneaking, which normally skips block use
                // when an item is held, so sneak-clicks reach the seat's unlink handling.
                return;
            }

            // cancel block usage for everything else
            event.setUseBlock(TriState.FALSE);
            return;
        }

        // ship commander item
        if (held.getItem() instanceof ShipCommanderItem) {
            event.setUseBlock(TriState.FALSE);
            return;
        }

        // crew commander item
        if (held.getItem() instanceof CrewCommanderItem) {
            event.setUseBlock(TriState.FALSE);
            event.setUseItem(TriState.TRUE);
            return;
        }

        // crew member spawn egg item
        if (held.getItem() instanceof CrewMemberSpawnEggItem) {
            // cancel seat usage (e.g. sit down) if holding an egg over a seat
            if (state.getBlock() instanceof BaseCrewSeatBlock || state.getBlock() instanceof SeatBlock) {
                event.setUseBlock(TriState.FALSE);
                // Over any other block the egg is left to default handling.
                event.setUseItem(TriState.TRUE);
            }
        }
    }
}
