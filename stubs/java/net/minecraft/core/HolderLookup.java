// Stand-in for Minecraft 26.1's registry lookups (not the real game).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public interface HolderLookup {
    interface Provider {
        /** Wraps a format's operations so codecs can reach the registries. */
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return new RegistryOps<>(ops, this);
        }
    }
}
