package ru.selrorel.deathlogplus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import ru.selrorel.deathlogplus.client.DeathLogScreen;

/**
 * What the tests do as a player, and what they read back.
 */
final class Play {
    static final String OPEN_KEY = "key.deathlogplus.open_death_log";
    static final int KEY_K = 75;

    private Play() {
    }

    /** Types /deaths and waits the one tick the screen takes to open. */
    static DeathLogScreen openLog(Host host) throws Exception {
        host.chat("/deaths");
        host.tick(1);
        return (DeathLogScreen) host.minecraft.screen;
    }

    /** The y of a visible list row's middle; rows are 14 px high from y 54. */
    static int rowY(int row) {
        return 54 + row * 14 + 7;
    }

    static void die(Host host, String cause) throws InterruptedException {
        host.minecraft.player.die(Component.literal(cause));
        host.tick(1);
    }

    /** The saved deaths of one context, as deaths.json holds them. */
    static JsonArray saved(Path gameDir, String contextKey) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(gameDir.resolve("deathlogplus/deaths.json"))).getAsJsonObject();
        return root.getAsJsonObject("contexts").getAsJsonArray(contextKey);
    }

    /** The items drawn, as "x,y" to item id. */
    static Map<String, String> items(GuiGraphicsExtractor frame) {
        return frame.drawn.stream().filter(drawn -> drawn.kind().equals("item"))
                .collect(Collectors.toMap(drawn -> drawn.x1() + "," + drawn.y1(), GuiGraphicsExtractor.Drawn::text));
    }
}
