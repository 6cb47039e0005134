// Stand-in for Minecraft 26.1's NBT operations (not the real game): codecs reading and writing tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

/**
 * Only an IntTag is read back as a number here, while the real NbtOps accepts every numeric tag,
 * such as byte, long or double.
 */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    @Override
    public Tag createInt(int value) {
        return new IntTag(value);
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        tag.tags.putAll(entries);
        return tag;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag text ? DataResult.success(text.value()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof IntTag number ? DataResult.success(number.value()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag compound ? DataResult.success(compound.tags) : DataResult.error("Not a compound: " + input);
    }
}
