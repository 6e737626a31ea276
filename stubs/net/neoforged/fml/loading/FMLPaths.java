// Stand-in for FML's FMLPaths: the game folder, chosen by the system property miromex.gameDir (read at each call), default the working folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public static final String GAME_DIR_PROPERTY = "miromex.gameDir";

    public Path get() {
        String dir = System.getProperty(GAME_DIR_PROPERTY);
        Path path = dir == null || dir.isBlank() ? Path.of(System.getProperty("user.dir")) : Path.of(dir);
        return path.toAbsolutePath().normalize();
    }
}
