/*
 * Client event handlers that turn player input into RadioInputPayload packets for the server while
 * the main-hand item is an active radio. Scrolling sends its delta, a left-button press sends a
 * click flag, and keys 1 to 3 send a mode number. Scroll and click are cancelled only while no
 * screen is open, and left-clicks on blocks are cancelled, so the radio input replaces the usual
 * vanilla actions. The payload carries a click flag, a scroll amount and a mode, and each handler
 * fills only its own field.
 */
package com.miromex.aeronauticcrewmod.client;

import com.miromex.aeronauticcrewmod.item.RadioItem;
import com.miromex.aeronauticcrewmod.network.RadioInputPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientInputEvents {

    /**
     * Returns true only for a RadioItem whose custom data has IsActive set to true. A missing key
     * reads as false, so a radio that was never switched on counts as inactive.
     */
    private static boolean isHoldingActiveRadio(Player player) {
        if (player == null) return false;
        ItemStack stack = player.getMainHandItem();
        if (stack.getItem() instanceof RadioItem && stack.has(DataComponents.CUSTOM_DATA)) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            return data != null && data.copyTag().getBoolean("IsActive");
        }
        return false;
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Player player = Minecraft.getInstance().player;
        // With a screen open, the wheel and the mouse buttons belong to the screen.
        if (isHoldingActiveRadio(player) && Minecraft.getInstance().screen == null) {
            event.setCanceled(true);
            // Sends the wheel delta with click false and mode 0, so the server sees only a scroll.
            PacketDistributor.sendToServer(new RadioInputPayload(false, event.getScrollDeltaY(), 0));
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPre(InputEvent.MouseButton.Pre event) {
        Player player = Minecraft.getInstance().player;
        if (isHoldingActiveRadio(player) && Minecraft.getInstance().screen == null) {
            // GLFW reports the left mouse button as 0 and a press as action 1, so releases and
            // other buttons pass through untouched.
            if (event.getButton() == 0 && event.getAction() == 1) {
                event.setCanceled(true);
                PacketDistributor.sendToServer(new RadioInputPayload(true, 0.0, 0));
            }
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (isHoldingActiveRadio(event.getEntity())) {
            // Cancelling stops the player from hitting or breaking the block while the radio uses
            // left-click.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Player player = Minecraft.getInstance().player;
        if (isHoldingActiveRadio(player) && event.getAction() == 1) {
            int key = event.getKey();
            // Stays 0 for any other key, and 0 means nothing is sent.
            int selectedMode = 0;
            if (key == 49) selectedMode = 1;      // '1' key
            else if (key == 50) selectedMode = 2; // '2' key
            else if (key == 51) selectedMode = 3; // '3' key

            if (selectedMode != 0) {
                PacketDistributor.sendToServer(new RadioInputPayload(false, 0, selectedMode));
            }
        }
    }
}
