// Stand-in for Minecraft 26.1's local player (not the real game): health, place, XP and what is carried.
package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public int experienceLevel;
    public int totalExperience;
    private final ClientLevel level;
    private final BlockPos position;
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker();
    private float health = 20.0F;

    public LocalPlayer(ClientLevel level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /**
     * Kills the player with the given death message. As the server's sync does soon after a
     * death, the player drops everything carried.
     */
    public void die(Component deathMessage) {
        combatTracker.recordDeath(deathMessage);
        health = 0.0F;
        inventory.clearContent();
        equipment.clear();
    }

    public CombatTracker getCombatTracker() {
        return combatTracker;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public ClientLevel level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }
}
