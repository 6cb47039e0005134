// Stand-in for Minecraft 26.1's registry access (not the real game): the registries a level sees.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
