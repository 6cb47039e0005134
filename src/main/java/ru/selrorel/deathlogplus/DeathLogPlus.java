/*
 * Mod entry point for the deathlogplus mod id. On construction it passes the game directory and
 * the shared logger to DeathStorage.init, then logs that startup finished.
 */
package ru.selrorel.deathlogplus;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(DeathLogPlus.MODID)
public class DeathLogPlus {
    public static final String MODID = "deathlogplus";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DeathLogPlus(IEventBus modEventBus, ModContainer modContainer) {
        DeathStorage.init(FMLPaths.GAMEDIR.get(), LOGGER);

        LOGGER.info("DeathLogPlus initialized");
    }
}
