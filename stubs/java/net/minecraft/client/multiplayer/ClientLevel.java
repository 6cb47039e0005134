// Stand-in for Minecraft 26.1's client level (not the real game): a dimension and its registries.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public class ClientLevel {
    private final ResourceKey dimension;
    private final RegistryAccess registryAccess;

    public ClientLevel(ResourceKey dimension, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
    }

    public ResourceKey dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
