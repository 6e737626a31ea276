package com.miromex.aeronauticcrewmod;

import com.miromex.aeronauticcrewmod.client.ClientInputEvents;
import com.miromex.aeronauticcrewmod.client.gui.RecruitmentBoardScreen;
import com.miromex.aeronauticcrewmod.client.gui.ShipHudOverlay;
import com.miromex.aeronauticcrewmod.client.render.CrewMemberRenderer;
import com.miromex.aeronauticcrewmod.client.render.ShipZoneSelectionRenderer;
import com.miromex.aeronauticcrewmod.client.screen.GunnerSeatScreen;
import com.miromex.aeronauticcrewmod.registry.ModClientEvents;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * WHY THIS CLASS EXISTS:
 * Nunca carregar código client-side em servidores dedicados.
 *
 * Registra:
 *  - Renderer do CrewMember
 *  - ShipZoneSelectionRenderer (wireframe dos ships)
 *  - Telas dos menus e propriedade do item Radio
 */
@Mod(value = "miromex", dist = Dist.CLIENT)
public class MiroMexClient {

    public MiroMexClient(IEventBus modEventBus) { init(modEventBus); }

    /**
     * Registra os handlers exclusivos do cliente no NeoForge.EVENT_BUS e na mod bus.
     */
    public static void init(IEventBus modEventBus) {
        // Renderer wireframe de zonas do ship (carrinho)
        NeoForge.EVENT_BUS.register(ShipZoneSelectionRenderer.class);

        // HUD of the ship the player rides aboard
        NeoForge.EVENT_BUS.register(ShipHudOverlay.class);

        // Cliente: eventos de input (NeoForge event bus)
        NeoForge.EVENT_BUS.register(ClientInputEvents.class);

        // Registra o Renderer na MOD BUS (Renderizadores de Entidade)
        modEventBus.addListener(MiroMexClient::onRegisterRenderers);

        // Registra Telas do Menu e Eventos Modulares do Cliente
        modEventBus.addListener(MiroMexClient::onRegisterMenuScreens);
        modEventBus.addListener(ModClientEvents::registerScreens);
        modEventBus.addListener(MiroMexClient::onClientSetup);
    }

    /**
     * ItemProperties registration is not thread-safe, so enqueueWork defers it to the main thread
     * instead of the parallel setup phase.
     */
    private static void onClientSetup(FMLClientSetupEvent event) {
        // Registra a função customizada que lê o NBT do Radio e entrega 1.0F (Ligado) ou 0.0F (Desligado) pro JSON
        event.enqueueWork(() -> {
            ItemProperties.register(
                    ModItems.RADIO.get(),
                    ResourceLocation.fromNamespaceAndPath("miromex", "active"),
                    (stack, level, entity, seed) -> {
                        // A stack with no CUSTOM_DATA component reads as off (0.0F).
                        var customData = stack.get(DataComponents.CUSTOM_DATA);
                        if (customData != null) {
                            // A tag without the IsActive key also yields false, so 0.0F. The tag
                            // is copied every time the property is evaluated.
                            return customData.copyTag().getBoolean("IsActive") ? 1.0F : 0.0F;
                        }
                        return 0.0F;
                    }
            );
        });
    }

    /**
     * Without this registration the crew member entity type has no renderer on the client.
     */
    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                ModEntityTypes.CREW_MEMBER.get(),
                CrewMemberRenderer::new
        );
    }

    /**
     * Each menu type is typed with its menu class, so the screen constructors take it directly.
     */
    private static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Vincula a Interface visual (Screen) com o Menu Logic do servidor
        event.register(ModMenus.GUNNER_SEAT_MENU.get(), GunnerSeatScreen::new);

        event.register(ModMenus.RECRUITMENT_BOARD_MENU.get(), RecruitmentBoardScreen::new);
    }
}
