// Stand-in for Minecraft 26.1's item stack (not the real game): an item and a count, with its codec.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

/**
 * The codec reads and writes only id and count and ignores item components, which the real stack
 * codec also carries.
 */
public final class ItemStack {
    /**
     * EMPTY holds a null item, so getItem gives null and getHoverName throws for it, whereas the
     * real empty stack holds air.
     */
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /**
     * Writes {id:"namespace:path",count:N}. Reading needs a registered id; a missing count is 1
     * and a count must be 1 to 99.
     */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) {
                return DataResult.error("Item must not be empty");
            }
            Map<String, T> entries = new LinkedHashMap<>();
            entries.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            entries.put("count", ops.createInt(stack.count));
            return DataResult.success(ops.createMap(entries));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            Optional<Map<String, T>> entries = ops.getMap(input).result();
            if (entries.isEmpty()) {
                return DataResult.error("Not a compound: " + input);
            }
            Optional<Item> item = Optional.ofNullable(entries.get().get("id"))
                    .flatMap(id -> ops.getStringValue(id).result())
                    .map(Identifier::tryParse)
                    .flatMap(BuiltInRegistries.ITEM::getOptional);
            int count = Optional.ofNullable(entries.get().get("count"))
                    .flatMap(value -> ops.getNumberValue(value).result())
                    .map(Number::intValue)
                    .orElse(1);
            if (item.isEmpty() || count < 1 || count > 99) {
                return DataResult.error("No valid item in " + input);
            }
            return DataResult.success(new ItemStack(item.get(), count));
        }
    };

    private final Item item;
    private final int count;

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public Component getHoverName() {
        return item.getName();
    }
}
