// The start example: plays the host's part only, loading the mod through the stand-in loader and running a few server ticks.
package com.miromex.aeronauticcrewmod.example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Host;

public class StartExample {
    public static void main(String[] args) throws Exception {
        // The world directory is a fresh temporary one, so every run starts from an empty folder.
        Host host = new Host(Files.createTempDirectory("miromex-world"));
        // Lists each constructed mod object by its simple class name, read from the static
        // Host.MODS list.
        System.out.println("Mods constructed: " + Host.MODS.stream().map(m -> m.getClass().getSimpleName()).toList());
        // Each registry is passed through ours, so only the miromex entries are printed, sorted by
        // their full id.
        System.out.println("Blocks: " + ours(BuiltInRegistries.BLOCK.keySet()));
        System.out.println("Items: " + ours(BuiltInRegistries.ITEM.keySet()));
        System.out.println("Block entity types: " + ours(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        System.out.println("Entity types: " + ours(BuiltInRegistries.ENTITY_TYPE.keySet()));
        // Each of the mod's menu types is looked up again by id to check that a client screen was
        // bound to it; false marks a menu type with no screen registered.
        for (ResourceLocation id : ours(BuiltInRegistries.MENU.keySet())) {
            System.out.println("Menu " + id + " -> screen registered: " + MenuScreens.hasScreen(BuiltInRegistries.MENU.get(id)));
        }
        System.out.println("Payloads: " + PayloadRegistrar.registered().size() + " " + PayloadRegistrar.registered());
        // Builds a renderer for the miromex:crew_member entity type and prints its class, showing
        // which renderer was bound to that type.
        System.out.println("Crew renderer: " + EntityRenderers.create(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("miromex", "crew_member"))).getClass().getSimpleName());
        // The player is placed at x 0.5, y 64, z 0.5, the centre of block 0, 64, 0, before the 20
        // ticks run.
        host.join("Steve", 0.5, 64, 0.5);
        host.tick(20);
        System.out.println("Ran 20 server ticks; game time " + host.level.getGameTime());
    }

    /**
     * Keeps ids in the miromex namespace and sorts them by the full "miromex:path" string, so the
     * printed order does not depend on the set's order.
     */
    private static java.util.List<ResourceLocation> ours(java.util.Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals("miromex")).sorted(java.util.Comparator.comparing(ResourceLocation::toString)).toList();
    }
}
