package ru.selrorel.deathlogplus;

import com.google.gson.JsonObject;

/**
 * One occupied inventory slot of a death: its group ("hotbar", "main", "armor" or "offhand"), the
 * index within that group, the item id and count, and the stack's SNBT ("" when it has none).
 * toJson and fromJson use the same property names.
 */
public record ItemSlot(int index, String group, String id, int count, String nbt) {
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("index", index);
        json.addProperty("group", group);
        json.addProperty("id", id);
        json.addProperty("count", count);
        json.addProperty("nbt", nbt);
        return json;
    }

    /**
     * Missing fields get defaults: 0 for numbers and "" for text. A field with an incompatible
     * JSON type makes its getAs call throw.
     */
    public static ItemSlot fromJson(JsonObject json) {
        int index = json.has("index") ? json.get("index").getAsInt() : 0;
        String group = json.has("group") ? json.get("group").getAsString() : "";
        String id = json.has("id") ? json.get("id").getAsString() : "";
        int count = json.has("count") ? json.get("count").getAsInt() : 0;
        String nbt = json.has("nbt") ? json.get("nbt").getAsString() : "";
        return new ItemSlot(index, group, id, count, nbt);
    }
}
