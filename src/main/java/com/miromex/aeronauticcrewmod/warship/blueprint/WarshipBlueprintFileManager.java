/*
 * Stores blueprints as compressed NBT files named after the blueprint with a .blueprint extension,
 * in a warship_blueprints folder under the game directory. Every single-file read or write goes
 * through resolveSafePath, which accepts only names that pass isValidBlueprintName and resolve
 * inside that folder; listing returns name and icon summaries of the files present.
 */
package com.miromex.aeronauticcrewmod.warship.blueprint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.neoforged.fml.loading.FMLPaths;

public class WarshipBlueprintFileManager {
    private static final String FOLDER_NAME = "warship_blueprints";
    private static final String EXTENSION = ".blueprint";
    private static final long MAX_BLUEPRINT_NBT_BYTES = 10 * 1024 * 1024;

    public static boolean isValidBlueprintName(String name) {
        // Allows 1 to 64 letters, digits, underscores or hyphens, so dots, slashes and spaces are
        // rejected; "ship_01" passes, "../ship" does not.
        return name != null && name.matches("^[a-zA-Z0-9_\\-]{1,64}$");
    }

    private static Path resolveSafePath(String name) {
        if (!isValidBlueprintName(name)) {
            return null;
        }

        Path baseFolder = getBlueprintFolder().toAbsolutePath().normalize();
        Path target = baseFolder.resolve(name + EXTENSION).normalize();

        // Second guard after normalizing: the resolved file must still lie inside the base folder.
        if (!target.startsWith(baseFolder)) {
            return null;
        }
        return target;
    }

    public static Path getBlueprintFolder() {
        Path path = FMLPaths.GAMEDIR.get().resolve(FOLDER_NAME);
        // Creates the folder on first use; if that fails the error is printed and the path is
        // still returned, so later file calls fail on their own.
        if (!Files.exists(path)) {
            try {
                Files.createDirectories(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static boolean saveBlueprint(String name, CompoundTag data) {
        Path path = resolveSafePath(name);
        if (path == null) return false;
        try {
            NbtIo.writeCompressed(data, path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static CompoundTag loadBlueprint(String name) {
        Path path = resolveSafePath(name);
        // Null covers an invalid name, a missing file and a read error alike.
        if (path == null || !Files.exists(path)) return null;
        try {
            // The accounter caps how much NBT one file may decode, at 10 MiB.
            return NbtIo.readCompressed(path, NbtAccounter.create(MAX_BLUEPRINT_NBT_BYTES));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<BlueprintSummary> getAvailableBlueprints() {
        List<BlueprintSummary> list = new ArrayList<>();
        File folder = getBlueprintFolder().toFile();
        File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(EXTENSION));

        if (files != null) {
            for (File file : files) {
                // Strips the extension, so ship_01.blueprint gives ship_01; a name such as my.ship
                // fails validation and is left out of the list.
                String name = file.getName().substring(0, file.getName().length() - EXTENSION.length());

                if (!isValidBlueprintName(name)) continue;

                String icon = "minecraft:map";
                // Reads the whole file just for the icon; any failure keeps the default icon and
                // the blueprint is still listed.
                try {
                    CompoundTag tag = NbtIo.readCompressed(file.toPath(), NbtAccounter.create(MAX_BLUEPRINT_NBT_BYTES));
                    if (tag.contains("Icon")) icon = tag.getString("Icon");
                } catch (Exception ignored) {
                }
                list.add(new BlueprintSummary(name, icon));
            }
        }
        return list;
    }

    public record BlueprintSummary(String name, String icon) {}
}
