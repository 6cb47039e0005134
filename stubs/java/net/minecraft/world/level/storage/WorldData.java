// Stand-in for Minecraft 26.1's world data (not the real game): the world's name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
