// Stand-in for Minecraft 26.1's built-in registries (not the real game): a few vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String name : new String[]{"diamond_sword", "bow", "arrow", "bread", "apple", "iron_helmet",
                "iron_chestplate", "iron_leggings", "iron_boots", "shield"}) {
            ITEM.register(Identifier.fromNamespaceAndPath("minecraft", name), new Item("item.minecraft." + name));
        }
    }

    private BuiltInRegistries() {
    }
}
