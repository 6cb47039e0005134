// Stand-in for Minecraft 26.1's KeyMapping (not the real game): a named, bindable key in a category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category, int sortOrder) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    /** Counts one press of every mapping in the controls bound to the key; unbound ones never. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : Minecraft.getInstance().keyMappings) {
            if (mapping.key.equals(key) && !key.equals(InputConstants.UNKNOWN)) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /** A section of the controls screen. */
    public record Category(Identifier id) {
        private static final List<Category> SORT_ORDER = new ArrayList<>();

        /** Refuses an id that is already registered. */
        public static Category register(Identifier id) {
            for (Category category : SORT_ORDER) {
                if (category.id.equals(id)) {
                    throw new IllegalArgumentException("Category '" + id + "' is already registered.");
                }
            }
            Category category = new Category(id);
            SORT_ORDER.add(category);
            return category;
        }

        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
