// Stand-in for Minecraft 26.1's combat tracker (not the real game): what killed the player.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;

public class CombatTracker {
    private Component deathMessage;

    public void recordDeath(Component deathMessage) {
        this.deathMessage = deathMessage;
    }

    public Component getDeathMessage() {
        return deathMessage;
    }
}
