// Stand-in for Fabric Loader (not the real loader): the game directory the host started in.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** Set by the host before any entrypoint runs. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }
}
