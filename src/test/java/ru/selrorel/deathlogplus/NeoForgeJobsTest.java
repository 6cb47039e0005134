/*
 * Runs the NeoForge host through the same kinds of checks. Each test joins a server entry with an
 * empty name and the address " Play.Example.ORG ", padded with spaces. The context key trims and
 * lowercases that address (server:play.example.org). The label trims it but keeps its case, and
 * with no name it reads "Server: Play.Example.ORG". On this host the key's category, the saved
 * slots without SNBT and the one-tick delay before /deaths opens the screen are checked.
 */
package ru.selrorel.deathlogplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.selrorel.deathlogplus.Play.KEY_K;
import static ru.selrorel.deathlogplus.Play.OPEN_KEY;

import com.google.gson.JsonArray;
import com.mojang.blaze3d.platform.InputConstants;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.selrorel.deathlogplus.client.DeathLogScreen;

/**
 * Jobs 2, 3, 5 and 6, with the mod loaded by the NeoForge host: its @Mod classes constructed and
 * DeathLogClientEvents registered on a real event bus.
 */
class NeoForgeJobsTest {
    @TempDir
    Path gameDir;
    Host host;

    @BeforeEach
    void start() throws Exception {
        host = new Host("neoforge", gameDir);
        // The blank name and the surrounding spaces test how the context key and label handle the
        // address.
        host.joinServer("", " Play.Example.ORG ");
    }

    @Test
    void job2LoadsStorageKeyInItsRegisteredCategoryAndCommand() throws Exception {
        KeyMapping key = host.keyMapping(OPEN_KEY);
        assertTrue(key.isUnbound());
        assertEquals("DeathLogPlus", key.getCategory().label().getString());
        Identifier categoryId = Identifier.fromNamespaceAndPath("deathlogplus", "deathlogplus");
        // Registering the mod's category id again throws, which shows the mod itself registered
        // it, and the key uses that same id.
        assertThrows(IllegalArgumentException.class, () -> KeyMapping.Category.register(categoryId));
        assertEquals(categoryId, key.getCategory().id());

        host.chat("/deaths");
        // On this host too, a single death creates deaths.json.
        Play.die(host, "Steve died");
        assertTrue(Files.exists(gameDir.resolve("deathlogplus/deaths.json")));
    }

    @Test
    void job3RecordsOneEntryPerDeathAndShowsItemsByIdAndCount() throws Exception {
        LocalPlayer player = host.spawn("the_nether", 10, 64, -3);
        player.getInventory().setItem(1, Host.stack("bread", 12));
        player.setItemSlot(EquipmentSlot.HEAD, Host.stack("iron_helmet", 1));
        host.tick(1);
        Play.die(host, "Steve fell");
        host.tick(3);

        JsonArray saved = Play.saved(gameDir, "server:play.example.org");
        assertEquals(1, saved.size());
        DeathRecord death = DeathRecord.fromJson(saved.get(0).getAsJsonObject());
        // The nether death keeps the full ResourceKey text in the record, like on Fabric.
        assertEquals("ResourceKey[minecraft:dimension / minecraft:the_nether] @ 10, 64, -3", death.location());
        assertEquals("Server: Play.Example.ORG", death.contextLabel());
        // Here the slots are saved with SNBT "", yet the screen still draws them, from id and
        // count.
        assertEquals(List.of(new ItemSlot(1, "hotbar", "minecraft:bread", 12, ""),
                new ItemSlot(3, "armor", "minecraft:iron_helmet", 1, "")), death.slots());

        Play.openLog(host);
        GuiGraphicsExtractor frame = host.render(0, 0);
        // Bread in hotbar slot 1 is drawn at x 217 + 18 = 235, and the helmet (armor 3) at 195,88,
        // as on Fabric.
        assertEquals(Map.of("235,146", "minecraft:bread", "195,88", "minecraft:iron_helmet"), Play.items(frame));
        assertTrue(frame.texts().containsAll(List.of("12", "Location: nether @ 10, 64, -3")), frame.texts()::toString);
    }

    @Test
    void job5DeathsCommandOpensTheLogOnALaterTick() throws Exception {
        host.chat("/deaths");
        // The chat call alone does not open the screen; the following tick does.
        assertNull(host.minecraft.screen);
        host.tick(1);
        assertInstanceOf(DeathLogScreen.class, host.minecraft.screen);
    }

    @Test
    void job6KeyOpensTheLogOnceBound() throws Exception {
        // Until K is bound to the mapping, pressing it opens nothing.
        host.pressKey(KEY_K);
        host.tick(1);
        assertNull(host.minecraft.screen);

        KeyMapping key = host.keyMapping(OPEN_KEY);
        key.setKey(InputConstants.Type.KEYSYM.getOrCreate(KEY_K));
        host.pressKey(KEY_K);
        host.tick(1);
        assertInstanceOf(DeathLogScreen.class, host.minecraft.screen);
    }
}
