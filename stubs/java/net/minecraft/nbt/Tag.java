// Stand-in for Minecraft 26.1's NBT (not the real game): a tag; its toString is SNBT.
package net.minecraft.nbt;

public interface Tag {
}
