/*
 * Client-only entry point for the same mod id. Its constructor only logs a startup message and
 * registers nothing.
 */
package ru.selrorel.deathlogplus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = DeathLogPlus.MODID, dist = Dist.CLIENT)
public class DeathLogPlusClient {
    public DeathLogPlusClient(ModContainer container) {
        DeathLogPlus.LOGGER.info("DeathLogPlus client initialized");
    }
}
