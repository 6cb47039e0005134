// Stand-in for Minecraft 26.1's resource key (not the real game): an id within a registry, such as a dimension.
package net.minecraft.resources;

public record ResourceKey(Identifier registry, Identifier identifier) {
    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
