// Stand-in for Minecraft 26.1's item (not the real game): a kind of item, named by its translation key.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getName() {
        return Component.translatable(descriptionId);
    }

    @Override
    public Item asItem() {
        return this;
    }
}
