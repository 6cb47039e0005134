/*
 * Entry point run at mod load on client and server; it creates the shared death storage under the
 * game directory before any death can be recorded.
 */
package ru.selrorel.deathlogplus;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public class DeathLogPlusFabric implements ModInitializer {
    public static final String MODID = "deathlogplus";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        DeathStorage.init(FabricLoader.getInstance().getGameDir(), LOGGER);
        LOGGER.info("DeathLogPlus initialized");
    }
}
