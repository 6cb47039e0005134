/*
 * Checks the rules below the jobs on the Fabric host, in the world "Rules". It covers the JSON
 * round trip and defaults of DeathRecord and ItemSlot, and how DeathStorage reads, orders,
 * rewrites and rejects deaths.json. It also covers the context ClientContextResolver picks and the
 * dropping of the remembered inventory. Finally it checks how the screen shortens and copies
 * locations and decodes saved slots. Most tests add records straight through DeathStorage under
 * "singleplayer:rules", the context of this world, so the log shows them without any dying.
 */
package ru.selrorel.deathlogplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.selrorel.deathlogplus.Play.rowY;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

import ru.selrorel.deathlogplus.client.ClientContextResolver;
import ru.selrorel.deathlogplus.client.ClientContextResolver.ContextInfo;

/**
 * The rules the jobs rest on, on the Fabric host in the world "Rules".
 */
class RulesTest {
    @TempDir
    Path gameDir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host("fabric", gameDir);
        host.joinWorld("Rules");
    }

    /** Adds a death of this world to the log, named "cause <timestamp>". */
    private static void add(long timestamp, String location, ItemSlot... slots) {
        // Experience is 0, and the context key and label are those resolve gives for this world,
        // so each record shows in its log.
        DeathStorage.getInstance().addRecord(new DeathRecord(timestamp, "2026-01-01 00:00:0" + timestamp, "cause " + timestamp,
                location, 0, 0, "singleplayer:rules", "Singleplayer: Rules", List.of(slots)));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void recordJsonKeepsItsFieldsAndDefaultsMissingOnes() {
        DeathRecord record = new DeathRecord(5L, "2026-01-01 00:00:05", "cause", "minecraft:overworld @ 1, 2, 3", 3, 40,
                "server:hub", "Server: Hub", List.of(new ItemSlot(2, "main", "minecraft:apple", 4, "{id:\"minecraft:apple\",count:4}")));
        // A full record must survive toJson then fromJson unchanged, slot SNBT included.
        assertEquals(record, DeathRecord.fromJson(record.toJson()));

        // Entries of slots that are not objects (7 and "x") are skipped. The object with only an
        // id gets index 0, group "", count 0 and nbt "". A missing context falls back to "unknown"
        // and "Unknown".
        assertEquals(new DeathRecord(0L, "", "", "", 0, 0, "unknown", "Unknown", List.of(new ItemSlot(0, "", "minecraft:apple", 0, ""))),
                DeathRecord.fromJson(json("{\"slots\": [7, \"x\", {\"id\": \"minecraft:apple\"}]}")));
        // Slots given as an object instead of an array read as no slots.
        assertEquals(List.of(), DeathRecord.fromJson(json("{\"slots\": {}}")).slots());
        // Gson's getAsLong on the string "soon" throws NumberFormatException, and fromJson lets it
        // through; the same holds for getAsInt on "many" in ItemSlot.
        assertThrows(NumberFormatException.class, () -> DeathRecord.fromJson(json("{\"timestamp\": \"soon\"}")));
        assertThrows(NumberFormatException.class, () -> ItemSlot.fromJson(json("{\"count\": \"many\"}")));
    }

    @Test
    void storageReadsNewestFirstAndDropsWhatItSkips() throws Exception {
        Path file = Files.createDirectories(gameDir.resolve("deathlogplus")).resolve("deaths.json");
        // One context holds a string entry among three records, given out of order. Another
        // context is a string instead of an array.
        Files.writeString(file, "{\"contexts\": {\"singleplayer:rules\": [{\"timestamp\": 1}, \"junk\", {\"timestamp\": 3}, {\"timestamp\": 2}],"
                + " \"server:broken\": \"not a list\"}}");
        DeathStorage.init(gameDir, LoggerFactory.getLogger(RulesTest.class));
        add(0, "");
        List<Long> order = DeathStorage.getInstance().getRecords("singleplayer:rules").stream().map(DeathRecord::timestamp).toList();
        // The three file records come back newest first (3, 2, 1) whatever their order in the
        // file, and the added 0 comes last as the oldest.
        assertEquals(List.of(3L, 2L, 1L, 0L), order);

        JsonObject contexts = json(Files.readString(file)).getAsJsonObject("contexts");
        // Saving after add rewrites the file without the broken context and without the "junk"
        // entry: 3 read plus 1 added gives 4.
        assertEquals(List.of("singleplayer:rules"), new ArrayList<>(contexts.keySet()));
        assertEquals(4, contexts.getAsJsonArray("singleplayer:rules").size());

        // A non-object root, a truncated file, non-object contexts and a field of the wrong type.
        for (String broken : List.of("[]", "{\"contexts\": {\"singleplayer:rules\": [{\"timestamp\": 1}", "{\"contexts\": []}",
                "{\"contexts\": {\"singleplayer:rules\": [{\"timestamp\": {}}]}}")) {
            Files.writeString(file, broken);
            // Each of these files must load as an empty log rather than fail. Unlike a non-object
            // entry, which is skipped alone, a timestamp of the wrong type leaves the context with
            // no records at all.
            DeathStorage.init(gameDir, LoggerFactory.getLogger(RulesTest.class));
            assertEquals(List.of(), DeathStorage.getInstance().getRecords("singleplayer:rules"), broken);
        }
    }

    @Test
    void contextIsTheWorldElseTheServerElseOffline() throws Exception {
        // A world's key lowercases its name while the label keeps it: "Rules" gives
        // "singleplayer:rules".
        assertEquals(new ContextInfo("singleplayer:rules", "Singleplayer: Rules"), ClientContextResolver.resolve(host.minecraft));
        host.joinServer("Hub", " Play.Example.ORG ");
        // The address is trimmed in both key and label, lowercased only in the key, and the label
        // adds the server name before it.
        assertEquals(new ContextInfo("server:play.example.org", "Server: Hub (Play.Example.ORG)"), ClientContextResolver.resolve(host.minecraft));
        host.minecraft.getCurrentServer().ip = null;
        // With no address, both key and label use "unknown".
        assertEquals(new ContextInfo("server:unknown", "Server: Hub (unknown)"), ClientContextResolver.resolve(host.minecraft));
        host.minecraft.setCurrentServer(null);
        // Once the server entry is gone as well, the context falls back to offline.
        assertEquals(new ContextInfo("unknown:offline", "Unknown / Offline"), ClientContextResolver.resolve(host.minecraft));
    }

    @Test
    void aTickWithNoPlayerForgetsTheLastInventory() throws Exception {
        host.minecraft.player.getInventory().setItem(0, Host.stack("bread", 1));
        host.tick(1);
        host.joinWorld("Other");
        Play.die(host, "died on arrival");
        // The bread seen before joining Other must not be saved with the death there, so that
        // death has 0 slots.
        assertEquals(0, Play.saved(gameDir, "singleplayer:other").get(0).getAsJsonObject().getAsJsonArray("slots").size());
    }

    @Test
    void locationShowsTheShortDimensionAndCopiesOnlyPlainCoordinates() throws Exception {
        // Timestamps 5 to 1 put these records in rows 0 to 4 in this order. The locations cover no
        // " @ ", two " @ ", the ResourceKey form, the plain id form and a namespace other than
        // minecraft.
        add(5, "somewhere");
        add(4, "minecraft:the_nether @ 1, 2 @ 3");
        add(3, "ResourceKey[minecraft:dimension / minecraft:the_end] @ 1, 2, 3");
        add(2, "minecraft:overworld @ 4, 5, 6");
        add(1, "ResourceKey[minecraft:dimension / mymod:deep_dark] @ 7, 8, 9");
        Play.openLog(host);
        List<String> shown = new ArrayList<>();
        List<String> copied = new ArrayList<>();
        for (int row = 0; row < 5; row++) {
            host.click(20, rowY(row));
            // The clipboard is emptied first, so an empty result means this row copied nothing.
            host.minecraft.keyboardHandler.setClipboard("");
            GuiGraphicsExtractor.Drawn location = host.render(0, 0).drawn.stream()
                    .filter(drawn -> drawn.kind().equals("text") && drawn.text().startsWith("Location: ")).findFirst().orElseThrow();
            shown.add(location.text());
            // The copy button starts 5 px after the location text.
            host.click(location.x2() + 6, location.y1());
            copied.add(host.minecraft.keyboardHandler.getClipboard());
            // "Copied!" must show exactly when something was copied.
            assertEquals(!copied.get(row).isEmpty(), host.render(0, 0).texts().contains("Copied!"));
        }
        assertEquals(List.of("Location: somewhere", "Location: nether @ 1, 2 @ 3", "Location: end @ 1, 2, 3",
                "Location: overworld @ 4, 5, 6", "Location: deep_dark @ 7, 8, 9"), shown);
        // Only a location with three plain comma-separated numbers after " @ " copies. "somewhere"
        // has no " @ ", and "1, 2 @ 3" is not three numbers, so both leave the clipboard empty.
        assertEquals(List.of("", "", "1, 2, 3", "4, 5, 6", "7, 8, 9"), copied);
    }

    @Test
    void slotsDecodeFromSnbtElseFallBackToIdAndCount() throws Exception {
        add(1, "", new ItemSlot(0, "hotbar", "minecraft:bread", 5, ""),
                new ItemSlot(1, "hotbar", "minecraft:apple", 0, ""),
                new ItemSlot(2, "hotbar", "minecraft:bread", 7, "{broken"),
                new ItemSlot(3, "hotbar", "minecraft:bread", 9, "{id:\"minecraft:arrow\",count:3}"),
                new ItemSlot(4, "hotbar", "Not An Id!", 2, ""),
                new ItemSlot(5, "hotbar", "minecraft:bread", 2, "{id:\"minecraft:nothing\",count:1}"),
                new ItemSlot(6, "hotbar", "minecraft:unknown", 2, ""));
        Play.openLog(host);
        GuiGraphicsExtractor frame = host.render(0, 0);
        // Slots are drawn at x 217 + 18 × index. Index 0 is bread from id and count. Index 1 is
        // apple even with count 0. Index 2 has broken SNBT, so id and count are used. Index 3 has
        // valid SNBT, which wins with arrow. Indexes 4 to 6 draw nothing: an invalid id, SNBT of
        // an unknown item, and an unknown id.
        assertEquals(Map.of("217,146", "minecraft:bread", "235,146", "minecraft:apple", "253,146", "minecraft:bread",
                "271,146", "minecraft:arrow"), Play.items(frame));
        List<String> counts = frame.texts().stream().filter(text -> text.matches("\\d+")).toList();
        // Only counts 5, 7 and 3 are drawn as text: the apple's 0 is not shown, and the SNBT's 3
        // replaces the slot's own count of 9.
        assertEquals(List.of("5", "7", "3"), counts);
        assertFalse(frame.texts().contains("9"));
        // The bad slots do not stop the details from rendering: the cause text is still there.
        assertTrue(frame.texts().contains("Cause: cause 1"));
    }
}
