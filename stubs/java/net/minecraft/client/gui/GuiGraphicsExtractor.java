// Stand-in for Minecraft 26.1's GUI drawing (not the real game): keeps what a frame drew, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /**
     * One drawn element: kind is "fill", "text", "item" or "tooltip"; text is the shown text, the
     * item id, or the tooltip lines; (x1, y1)-(x2, y2) is its area.
     */
    public record Drawn(String kind, int x1, int y1, int x2, int y2, int color, String text) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    /** The texts drawn, in drawing order. */
    public List<String> texts() {
        return drawn.stream().filter(element -> element.kind().equals("text")).map(Drawn::text).toList();
    }

    /** The first element drawn with this text. */
    public Drawn find(String text) {
        return drawn.stream().filter(element -> text.equals(element.text())).findFirst()
                .orElseThrow(() -> new NoSuchElementException("Not drawn: " + text));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", x1, y1, x2, y2, color, null));
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn("text", x, y, x + font.width(text), y + font.lineHeight, color, text));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", x, y, x + 16, y + 16, 0, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
    }

    /** The stack's count at the slot's lower right, when there is more than one. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        String name = stack.getHoverName().getString();
        drawn.add(new Drawn("tooltip", x + 12, y - 12, x + 12 + font.width(name), y - 12 + font.lineHeight, 0, name));
    }
}
