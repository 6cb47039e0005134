// Stand-in for Minecraft 26.1's integrated server (not the real game): the singleplayer world played.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        this.worldData = () -> levelName;
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
