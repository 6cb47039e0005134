// Stand-in for Minecraft 26.1's NBT (not the real game): a whole-number tag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
