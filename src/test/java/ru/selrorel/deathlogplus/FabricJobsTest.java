/*
 * Runs the mod end to end through the Fabric host. Each test gets a new Host on a fresh temporary
 * game directory, already in the singleplayer world "World One". It then acts as a player (dying,
 * typing /deaths, pressing keys, clicking, scrolling, resizing) and checks either deaths.json on
 * disk or what a rendered frame of the log screen holds. Deaths reach the file through a tick
 * after the death, via Play.die or dieCarrying. The screen appears one tick after /deaths, via
 * Play.openLog. The asserted pixel positions belong to the host's window size until job 8 resizes
 * it.
 */
package ru.selrorel.deathlogplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.selrorel.deathlogplus.Play.KEY_K;
import static ru.selrorel.deathlogplus.Play.OPEN_KEY;
import static ru.selrorel.deathlogplus.Play.rowY;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.selrorel.deathlogplus.client.DeathLogScreen;

/**
 * Jobs 1 and 3 to 10, with the mod loaded by the Fabric host from fabric.mod.json.
 */
class FabricJobsTest {
    /**
     * A new directory for each test, so every test starts with no deaths.json and an empty log.
     */
    @TempDir
    Path gameDir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        // A second Host made on the same gameDir, as job 4 does, is how these tests restart the
        // game with the saved file still in place.
        host = new Host("fabric", gameDir);
        host.joinWorld("World One");
    }

    /** Gives the player something in every part of the inventory, ticks once alive, and dies. */
    private void dieCarrying() throws Exception {
        LocalPlayer player = host.spawn("overworld", 10, 64, -3);
        // Inventory slot 12 is saved as main index 3 (job 3), that is 12 minus the 9 hotbar slots,
        // while slot 0 stays hotbar index 0.
        player.getInventory().setItem(0, Host.stack("diamond_sword", 1));
        player.getInventory().setItem(12, Host.stack("arrow", 32));
        // Feet and head are saved as armor indexes 0 and 3, and job 3 expects boots listed before
        // the helmet.
        player.setItemSlot(EquipmentSlot.HEAD, Host.stack("iron_helmet", 1));
        player.setItemSlot(EquipmentSlot.FEET, Host.stack("iron_boots", 1));
        player.setItemSlot(EquipmentSlot.OFFHAND, Host.stack("shield", 1));
        player.experienceLevel = 5;
        player.totalExperience = 80;
        // The saved slots are what a tick saw while the player was alive, so this tick must come
        // after the setItem calls and before die.
        host.tick(1);
        // The translatable lava message is saved as its English text, "Steve tried to swim in
        // lava", which job 3 checks.
        player.die(Component.translatable("death.attack.lava", "Steve"));
        host.tick(1);
    }

    @Test
    void job1LoadsKeyCommandAndTickHandler() throws Exception {
        // The mapping is looked up by its translation key and must start unbound, under the
        // category labelled DeathLogPlus.
        KeyMapping key = host.keyMapping(OPEN_KEY);
        assertEquals("DeathLogPlus", key.getCategory().label().getString());
        assertTrue(key.isUnbound());
        host.chat("/deaths");

        Play.die(host, "Steve died");
        // Dying once is enough to create the file under the deathlogplus folder of the game
        // directory.
        assertTrue(Files.exists(gameDir.resolve("deathlogplus/deaths.json")));
    }

    @Test
    void job3RecordsOneEntryPerDeathWithTheLastAliveInventory() throws Exception {
        dieCarrying();
        // Extra ticks after the death must not add entries: one death gives exactly one record.
        host.tick(3);

        JsonArray saved = Play.saved(gameDir, "singleplayer:world one");
        assertEquals(1, saved.size());
        JsonObject death = saved.get(0).getAsJsonObject();
        assertEquals("Steve tried to swim in lava", death.get("cause").getAsString());
        // The file keeps the full ResourceKey text of the dimension; only the screen shortens it,
        // to "overworld" in job 8.
        assertEquals("ResourceKey[minecraft:dimension / minecraft:overworld] @ 10, 64, -3", death.get("location").getAsString());
        assertEquals(5, death.get("experienceLevel").getAsInt());
        assertEquals(80, death.get("totalExperience").getAsInt());
        // The context key is lowercase ("singleplayer:world one"), but the label keeps the world's
        // own case.
        assertEquals("Singleplayer: World One", death.get("contextLabel").getAsString());
        // dateTime must be the saved timestamp formatted in the system's default time zone as
        // yyyy-MM-dd HH:mm:ss.
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(
                        Instant.ofEpochMilli(death.get("timestamp").getAsLong()).atZone(ZoneId.systemDefault())),
                death.get("dateTime").getAsString());
        List<ItemSlot> slots = DeathRecord.fromJson(death).slots();
        // Slots come in hotbar, main, armor and offhand order, each with the stack's SNBT; empty
        // slots are left out.
        assertEquals(List.of(
                new ItemSlot(0, "hotbar", "minecraft:diamond_sword", 1, "{id:\"minecraft:diamond_sword\",count:1}"),
                new ItemSlot(3, "main", "minecraft:arrow", 32, "{id:\"minecraft:arrow\",count:32}"),
                new ItemSlot(0, "armor", "minecraft:iron_boots", 1, "{id:\"minecraft:iron_boots\",count:1}"),
                new ItemSlot(3, "armor", "minecraft:iron_helmet", 1, "{id:\"minecraft:iron_helmet\",count:1}"),
                new ItemSlot(0, "offhand", "minecraft:shield", 1, "{id:\"minecraft:shield\",count:1}")), slots);

        // Respawning and ticking before the second death makes it a separate record, so the
        // world's list grows to 2.
        host.spawn("overworld", 0, 64, 0);
        host.tick(1);
        Play.die(host, "Steve died again");
        assertEquals(2, Play.saved(gameDir, "singleplayer:world one").size());
    }

    @Test
    void job4KeepsEachWorldsLogNewestFirstAcrossRestarts() throws Exception {
        Play.die(host, "first in world");
        host.spawn("overworld", 0, 64, 0);
        host.tick(1);
        Play.die(host, "second in world");
        // The server death goes to a different context, so after the restart World One still
        // counts only its own 2.
        host.joinServer("Hub", "Play.Example.org");
        Play.die(host, "on the server");

        host = new Host("fabric", gameDir);
        host.joinWorld("World One");
        // The mouse is put at x equal to the screen width. The rows show only as much of each
        // cause as fits, which is why only the start of each cause is matched.
        List<String> texts = host.render(Play.openLog(host).width, 0).texts();
        assertTrue(texts.contains("Deaths: 2"), texts::toString);
        // Newest first: the second death is the row right under the count, and the first death
        // follows it.
        assertTrue(texts.get(texts.indexOf("Deaths: 2") + 1).endsWith("  second in"), texts::toString);
        assertTrue(texts.get(texts.indexOf("Deaths: 2") + 2).endsWith("  first in "), texts::toString);

        // The address differs from the earlier "Play.Example.org" only in case, yet finds the
        // server's 1 death, because the key is lowercased. The label shows the address as typed
        // now.
        host.joinServer("Hub", "play.example.ORG");
        texts = host.render(Play.openLog(host).width, 0).texts();
        assertTrue(texts.containsAll(List.of("Server: Hub (play.example.ORG)", "Deaths: 1")), texts::toString);
    }

    @Test
    void job5DeathsCommandOpensTheLogOnceNoOtherScreenShows() throws Exception {
        host.chat("/deaths");
        // /deaths never opens the screen during the chat call itself.
        assertNull(host.minecraft.screen);
        Screen pause = new Screen(Component.literal("Game Menu")) {
        };
        // With another screen showing, the open request must wait rather than replace it.
        host.minecraft.setScreen(pause);
        host.tick(1);
        assertEquals(pause, host.minecraft.screen);

        // Once the pause screen closes, the next tick opens the waiting log.
        pause.onClose();
        host.tick(1);
        assertInstanceOf(DeathLogScreen.class, host.minecraft.screen);
    }

    @Test
    void job6KeyOpensTheLogOnlyOnceBound() throws Exception {
        // K does nothing while the mapping is unbound.
        host.pressKey(KEY_K);
        host.tick(1);
        assertNull(host.minecraft.screen);

        host.keyMapping(OPEN_KEY).setKey(InputConstants.Type.KEYSYM.getOrCreate(KEY_K));
        // Two rounds check that the bound key opens the log again after it was closed, not only
        // the first time.
        for (int press = 0; press < 2; press++) {
            host.pressKey(KEY_K);
            host.tick(1);
            assertInstanceOf(DeathLogScreen.class, host.minecraft.screen);
            host.minecraft.screen.onClose();
        }
    }

    @Test
    void job7BrowsesOnlyThisWorldsDeathsWithClickAndWheel() throws Exception {
        // A death in another world must not show here: World One's log still reads "Deaths: 0"
        // with the empty message.
        host.joinWorld("Elsewhere");
        Play.die(host, "elsewhere");
        host.joinWorld("World One");
        List<String> empty = host.render(Play.openLog(host).width, 0).texts();
        assertTrue(empty.containsAll(List.of("Death Log", "Singleplayer: World One", "Deaths: 0", "No deaths recorded here yet.")), empty::toString);

        for (int i = 1; i <= 12; i++) {
            host.spawn("overworld", 0, 64, 0);
            host.tick(1);
            Play.die(host, "death " + i);
        }
        Play.openLog(host);
        GuiGraphicsExtractor frame = host.render(0, 0);
        List<String> rows = frame.texts().stream().filter(text -> text.contains("  death ")).toList();
        // Of the 12 deaths only 10 rows fit, newest (death 12) at the top.
        assertEquals(10, rows.size());
        assertTrue(rows.get(0).endsWith("  death 12"), rows::toString);
        // With more deaths than rows, a fill from x 163 to 166 in this colour must be drawn.
        assertTrue(frame.drawn.stream().anyMatch(drawn -> drawn.kind().equals("fill") && drawn.x1() == 163 && drawn.x2() == 166 && drawn.color() == 0xFF8B8B8B));

        // One wheel notch down moves the list by one row, so the top row becomes death 11. The
        // click on visible row 1 (y 54 + 14 + 7 = 75) then selects death 10.
        host.scroll(20, rowY(0), -1);
        host.click(20, rowY(1));
        frame = host.render(0, 0);
        assertTrue(frame.texts().stream().filter(text -> text.contains("  death ")).findFirst().orElseThrow().endsWith("  death 11"));
        assertTrue(frame.texts().contains("Cause: death 10"), frame.texts()::toString);
        assertFalse(frame.texts().contains("Cause: elsewhere"));
    }

    @Test
    void job8ShowsDetailsAndTheSavedInventory() throws Exception {
        dieCarrying();
        Play.openLog(host);
        GuiGraphicsExtractor frame = host.render(0, 0);
        // The location is shown with the short dimension name, and the arrow stack's 32 is drawn
        // as its count.
        assertTrue(frame.texts().containsAll(List.of("Cause: Steve tried to swim in lava", "Location: overworld @ 10, 64, -3",
                "XP: level 5 (80 total)", "32")), frame.texts()::toString);
        assertTrue(frame.texts().stream().anyMatch(text -> text.matches("Date: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        // Item positions follow the slot layout. Hotbar index i is at x 217 + 18i, y 146. Main
        // index 3 is at 217 + 54 = 271, y 88. Armor is at x 195, with index 3 at y 88 and index 0
        // at 88 + 3·18 = 142. Offhand is at 383, 146.
        assertEquals(Map.of("195,88", "minecraft:iron_helmet", "195,142", "minecraft:iron_boots", "271,88", "minecraft:arrow",
                "217,146", "minecraft:diamond_sword", "383,146", "minecraft:shield"), Play.items(frame));

        // The point 220,150 lies inside the sword drawn at 217,146, so its tooltip shows the
        // item's name.
        GuiGraphicsExtractor hovered = host.render(220, 150);
        assertEquals("Diamond Sword", hovered.drawn.stream().filter(drawn -> drawn.kind().equals("tooltip")).findFirst().orElseThrow().text());

        // At 640x360 every item moves right by 133 px (195 to 328) while its y stays the same.
        host.resize(640, 360);
        assertEquals(Map.of("328,88", "minecraft:iron_helmet", "328,142", "minecraft:iron_boots", "404,88", "minecraft:arrow",
                "350,146", "minecraft:diamond_sword", "516,146", "minecraft:shield"), Play.items(host.render(0, 0)));
    }

    @Test
    void job9CopiesTheCoordinatesAndShowsCopiedForTwoSeconds() throws Exception {
        dieCarrying();
        Play.openLog(host);
        GuiGraphicsExtractor.Drawn copy = host.render(0, 0).find("Copy");
        host.click(copy.x1() + 1, copy.y1() + 1);
        // Copy puts only the plain coordinates on the clipboard, without the dimension.
        assertEquals("10, 64, -3", host.minecraft.keyboardHandler.getClipboard());
        assertTrue(host.render(0, 0).texts().contains("Copied!"));

        // 41 ticks is just over two seconds at Minecraft's 20 ticks per second, after which
        // "Copied!" must be gone.
        host.tick(41);
        assertFalse(host.render(0, 0).texts().contains("Copied!"));
    }

    @Test
    void job10DoneClosesTheScreen() throws Exception {
        Play.openLog(host);
        GuiGraphicsExtractor.Drawn done = host.render(0, 0).find("Done");
        // Clicking one pixel inside the Done button's corner closes the log, leaving no screen.
        host.click(done.x1() + 1, done.y1() + 1);
        assertNull(host.minecraft.screen);
    }
}
