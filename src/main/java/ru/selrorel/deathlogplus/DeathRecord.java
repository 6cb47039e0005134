/*
 * Immutable snapshot of one death with a JSON round-trip. toJson writes each component under its
 * own name and the slots as an array of ItemSlot objects, and fromJson reads that shape back,
 * filling defaults for anything absent.
 */
package ru.selrorel.deathlogplus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public record DeathRecord(
        long timestamp,
        String dateTime,
        String cause,
        String location,
        int experienceLevel,
        int totalExperience,
        String contextKey,
        String contextLabel,
        List<ItemSlot> slots
) {
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("timestamp", timestamp);
        json.addProperty("dateTime", dateTime);
        json.addProperty("cause", cause);
        json.addProperty("location", location);
        json.addProperty("experienceLevel", experienceLevel);
        json.addProperty("totalExperience", totalExperience);
        json.addProperty("contextKey", contextKey);
        json.addProperty("contextLabel", contextLabel);

        JsonArray slotsArray = new JsonArray();
        for (ItemSlot slot : slots) {
            slotsArray.add(slot.toJson());
        }
        json.add("slots", slotsArray);
        return json;
    }

    public static DeathRecord fromJson(JsonObject json) {
        // Absent fields fall back to 0, an empty string, or "unknown" and "Unknown" for the
        // context; a field that is present but holds JSON null or the wrong type makes its getAs
        // call throw, which DeathStorage.load catches.
        long timestamp = json.has("timestamp") ? json.get("timestamp").getAsLong() : 0L;
        String dateTime = json.has("dateTime") ? json.get("dateTime").getAsString() : "";
        String cause = json.has("cause") ? json.get("cause").getAsString() : "";
        String location = json.has("location") ? json.get("location").getAsString() : "";
        int xpLevel = json.has("experienceLevel") ? json.get("experienceLevel").getAsInt() : 0;
        int xpTotal = json.has("totalExperience") ? json.get("totalExperience").getAsInt() : 0;
        String contextKey = json.has("contextKey") ? json.get("contextKey").getAsString() : "unknown";
        String contextLabel = json.has("contextLabel") ? json.get("contextLabel").getAsString() : "Unknown";

        List<ItemSlot> slots = new ArrayList<>();
        // A slots value that is not an array gives an empty list, and non-object entries are
        // dropped, so the rebuilt list can be shorter than the stored array.
        if (json.has("slots") && json.get("slots").isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray("slots")) {
                if (element.isJsonObject()) {
                    slots.add(ItemSlot.fromJson(element.getAsJsonObject()));
                }
            }
        }

        return new DeathRecord(timestamp, dateTime, cause, location, xpLevel, xpTotal, contextKey, contextLabel, slots);
    }
}
