// Stand-in for Minecraft 26.1's NBT (not the real game): a text tag, quoted in SNBT.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
