// Stand-in for FML (not the real loader): the directories the game runs in.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path;

    /** Called by the host before any mod is constructed. */
    public static void loadAbsolutePaths(Path gameDir) {
        GAMEDIR.path = gameDir;
    }

    public Path get() {
        return path;
    }
}
