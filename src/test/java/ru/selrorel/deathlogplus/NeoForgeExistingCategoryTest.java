package ru.selrorel.deathlogplus;

import static org.junit.jupiter.api.Assertions.assertSame;

import host.Host;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In its own game process: the category id is taken before the NeoForge client code runs.
 */
class NeoForgeExistingCategoryTest {
    @Test
    void keyJoinsTheAlreadyRegisteredCategory(@TempDir Path gameDir) throws Exception {
        KeyMapping.Category taken = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("deathlogplus", "deathlogplus"));
        Host host = new Host("neoforge", gameDir);
        assertSame(taken, host.keyMapping(Play.OPEN_KEY).getCategory());
    }
}
