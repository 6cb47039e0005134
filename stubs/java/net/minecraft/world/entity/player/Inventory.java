// Stand-in for Minecraft 26.1's player inventory (not the real game): hotbar 0-8 and main 9-35.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        clearContent();
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
