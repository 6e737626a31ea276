/*
 * Wires the mod into the loader. The constructor hands each deferred registry to the mod event bus
 * and adds mod-bus listeners for Create seat behaviours, network payloads and entity attributes.
 * It also puts one listener on the game bus, which fetches the single WarshipManager kept in the
 * overworld and ticks it after every server tick. No state is held here; everything lives in the
 * registries and in that manager.
 */
package com.miromex.aeronauticcrewmod;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.network.ModNetworking;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import com.miromex.aeronauticcrewmod.registry.ModCreativeTabs;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.miromex.aeronauticcrewmod.registry.ModMenus;
import com.miromex.aeronauticcrewmod.warship.WarshipManager;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * ItemInteractionEvents and RecruitEventHandler register themselves on the game bus through
 * their @EventBusSubscriber annotation; the client side starts in MiroMexClient.
 */
@Mod("miromex")
public class MiroMex {

    /**
     * Registries and the setup listeners go on modEventBus. Only onServerTick goes on
     * NeoForge.EVENT_BUS, the game bus, because ServerTickEvent is fired there and not on the mod
     * bus.
     */
    public MiroMex(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntityTypes.ENTITY_TYPES.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        // ModMenus takes the bus itself instead of exposing its deferred register like the lines
        // above.
        ModMenus.register(modEventBus);

        modEventBus.addListener(ModBlocks::registerCreateBehaviors);
        modEventBus.addListener(ModNetworking::register);
        modEventBus.addListener(MiroMex::onEntityAttributes);

        NeoForge.EVENT_BUS.addListener(MiroMex::onServerTick);
    }

    /**
     * Without attributes no crew member can be created.
     */
    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Maps the crew_member type to the attribute set built once from
        // CrewMemberEntity.createAttributes when the event fires.
        event.put(ModEntityTypes.CREW_MEMBER.get(), CrewMemberEntity.createAttributes().build());
    }

    /**
     * One manager lives in the overworld's storage for every dimension, so it is ticked once per
     * server tick with the overworld.
     */
    private static void onServerTick(ServerTickEvent.Post event) {
        // The manager is fetched through WarshipManager.get on every tick rather than cached here,
        // so it always comes from the overworld's current storage.
        ServerLevel overworld = event.getServer().overworld();
        WarshipManager.get(overworld).tick(overworld);
    }
}
