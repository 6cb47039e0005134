/*
 * Builds a storage key and a display label for where the client is playing: the integrated
 * server's world name first, then the current multiplayer server's address, and a fixed offline
 * pair otherwise. Keys are lowercased with Locale.ROOT, so case differences in world names or
 * addresses map to one stored log, while labels keep the original case.
 */
package ru.selrorel.deathlogplus.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public final class ClientContextResolver {
    private ClientContextResolver() {
    }

    public static ContextInfo resolve(Minecraft minecraft) {
        if (minecraft.hasSingleplayerServer() && minecraft.getSingleplayerServer() != null) {
            String worldName = minecraft.getSingleplayerServer().getWorldData().getLevelName();
            String key = "singleplayer:" + worldName.toLowerCase(Locale.ROOT);
            String label = "Singleplayer: " + worldName;
            return new ContextInfo(key, label);
        }

        ServerData serverData = minecraft.getCurrentServer();
        if (serverData != null) {
            String ip = serverData.ip == null ? "unknown" : serverData.ip.trim();
            String key = "server:" + ip.toLowerCase(Locale.ROOT);
            // An absent or blank server name falls back to the bare trimmed address, so the label
            // becomes "Server: " followed by just the address.
            String name = serverData.name == null || serverData.name.isBlank() ? ip : serverData.name + " (" + ip + ")";
            String label = "Server: " + name;
            return new ContextInfo(key, label);
        }

        return new ContextInfo("unknown:offline", "Unknown / Offline");
    }

    public record ContextInfo(String key, String label) {
    }
}
