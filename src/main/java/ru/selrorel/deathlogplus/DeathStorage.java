/*
 * Single shared store of death records grouped by context key and kept as one JSON file at
 * deathlogplus/deaths.json under the game directory. init builds the instance and loads the file
 * into memory, and getInstance fails until init has run. Each addRecord keeps its context's list
 * newest first and rewrites the whole file, using the same {"contexts": {key: [record, ...]}}
 * layout that load reads.
 */
package ru.selrorel.deathlogplus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public final class DeathStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Volatile so that a reader on another thread sees the instance set by init.
     */
    private static volatile DeathStorage instance;

    private final Path filePath;
    private final Logger logger;
    /**
     * Each list stays sorted by timestamp, newest first, after load and after every add.
     */
    private final Map<String, List<DeathRecord>> recordsByContext = new HashMap<>();

    private DeathStorage(Path filePath, Logger logger) {
        this.filePath = filePath;
        this.logger = logger;
        load();
    }

    public static synchronized void init(Path gameDir, Logger logger) {
        // Each call replaces any earlier instance and reloads the records from disk.
        instance = new DeathStorage(gameDir.resolve("deathlogplus").resolve("deaths.json"), logger);
    }

    public static DeathStorage getInstance() {
        DeathStorage storage = instance;
        if (storage == null) {
            throw new IllegalStateException("DeathStorage has not been initialized");
        }
        return storage;
    }

    public void addRecord(DeathRecord record) {
        List<DeathRecord> records = recordsByContext.computeIfAbsent(record.contextKey(), k -> new ArrayList<>());
        records.add(record);
        // The sort is stable, so equal timestamps keep insertion order; for example, stored 300
        // and 100 plus a new 200 give 300, 200, 100.
        records.sort(Comparator.comparingLong(DeathRecord::timestamp).reversed());
        save();
    }

    public List<DeathRecord> getRecords(String contextKey) {
        // Returns an unmodifiable copy, so callers cannot change the stored list; an unknown key
        // yields an empty list.
        return List.copyOf(recordsByContext.getOrDefault(contextKey, List.of()));
    }

    /**
     * A missing file, a non-object root or a missing "contexts" leaves the log empty. Non-array
     * contexts and non-object entries are skipped. A file that cannot be read or parsed, or that
     * holds a value of the wrong JSON type, is logged and stops the load there.
     */
    private void load() {
        if (!Files.exists(filePath)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                return;
            }
            JsonObject contexts = root.getAsJsonObject().getAsJsonObject("contexts");
            if (contexts == null) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : contexts.entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue;
                }
                List<DeathRecord> records = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        records.add(DeathRecord.fromJson(element.getAsJsonObject()));
                    }
                }
                records.sort(Comparator.comparingLong(DeathRecord::timestamp).reversed());
                // Each context is put into the map as soon as it is parsed, so a failure partway
                // through keeps the contexts read before it.
                recordsByContext.put(entry.getKey(), records);
            }
        } catch (IOException | RuntimeException e) {
            logger.error("Failed to load death log: {}", filePath, e);
        }
    }

    private void save() {
        try {
            // Creates the deathlogplus folder on the first save.
            Files.createDirectories(filePath.getParent());
            JsonObject root = new JsonObject();
            JsonObject contexts = new JsonObject();
            for (Map.Entry<String, List<DeathRecord>> entry : recordsByContext.entrySet()) {
                JsonArray records = new JsonArray();
                for (DeathRecord record : entry.getValue()) {
                    records.add(record.toJson());
                }
                contexts.add(entry.getKey(), records);
            }
            root.add("contexts", contexts);
            // Overwrites the whole file with pretty-printed JSON; only IOException is caught and
            // logged, and the in-memory records stay as they are.
            try (Writer writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            logger.error("Failed to save death log: {}", filePath, e);
        }
    }
}
