// Stand-in for Minecraft 26.1's NBT (not the real game): named tags, written as {name:value,...}.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String name, Tag tag) {
        tags.put(name, tag);
    }

    @Override
    public String toString() {
        StringJoiner snbt = new StringJoiner(",", "{", "}");
        tags.forEach((name, tag) -> snbt.add(name + ":" + tag));
        return snbt.toString();
    }
}
