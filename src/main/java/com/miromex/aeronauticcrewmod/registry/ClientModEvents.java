package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.client.gui.CrewScreen;
import com.miromex.aeronauticcrewmod.client.model.CrewMemberModel;
import com.miromex.aeronauticcrewmod.menu.CrewMenu;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-only event subscriber.
 *
 * <ul>
 *   <li>Registers the {@link CrewScreen} for the crew menu.</li>
 *   <li>Registers the layer definition for {@link CrewMemberModel} so Minecraft
 *       knows how to build the model mesh on the client.</li>
 * </ul>
 *
 * {@code @EventBusSubscriber} with {@code Dist.CLIENT} ensures this class
 * is loaded only on the physical client, avoiding server crashes from
 * referencing client-only classes like {@code Screen} or {@code ModelLayers}.
 */
@EventBusSubscriber(modid = "miromex", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Registers our custom GUI for the {@link CrewMenu} container.
     *
     * Vanilla furnaces, crafting tables, etc. are registered by Minecraft
     * itself; we only need to add our own.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The menu type given here must be the same one the server opens, so that the client can
        // find a screen for it.
        event.register(ModMenus.CREW_MENU.get(), CrewScreen::new);
    }

    /**
     * Registers the {@code ModelLayerLocation} for {@link CrewMemberModel}.
     *
     * This tells Minecraft how to construct the model mesh from our
     * {@link CrewMemberModel#createBodyLayer} method.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The method reference is called later by the game, not here. LAYER_LOCATION must be the
        // same location the renderer bakes its model from.
        event.registerLayerDefinition(
                CrewMemberModel.LAYER_LOCATION,
                CrewMemberModel::createBodyLayer
        );
    }
}
