/*
 * Client-side death tracker: each end-of-tick callback snapshots the local player's filled
 * inventory slots while the player is alive. On the tick the player turns dead, it stores a
 * DeathRecord built from that last living snapshot, the cause, position, experience and the
 * resolved context. A key mapping and the client command "deaths" both open the death log screen,
 * but the command only sets a flag that the tick handler acts on once no screen is shown. All
 * state lives in static fields that onInitializeClient must set before the first tick, and only
 * the tick handler reads or changes wasDeadLastTick and lastAliveInventory.
 */
package ru.selrorel.deathlogplus;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import ru.selrorel.deathlogplus.client.ClientContextResolver;
import ru.selrorel.deathlogplus.client.DeathLogScreen;

public class DeathLogPlusFabricClient implements ClientModInitializer {
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String KEY_TRANSLATION = "key.deathlogplus.open_death_log";
    private static final Identifier KEY_CATEGORY_ID = Identifier.fromNamespaceAndPath("deathlogplus", "deathlogplus");

    /**
     * Set in onInitializeClient before the key mapping is built, because createOpenKeyMapping
     * reads it.
     */
    private static KeyMapping.Category KEY_CATEGORY;
    private static KeyMapping OPEN_DEATH_LOG_KEY;
    /**
     * The previous tick's death state; a death is recorded only on the false-to-true change, so
     * lying dead for many ticks yields one record.
     */
    private static boolean wasDeadLastTick = false;
    private static boolean pendingDeathScreenOpen = false;
    /**
     * Filled slots as of the last tick the player was alive; the death record uses this because
     * collection stops once the player is dead.
     */
    private static List<ItemSlot> lastAliveInventory = List.of();

    @Override
    public void onInitializeClient() {
        KEY_CATEGORY = registerCategory();
        OPEN_DEATH_LOG_KEY = createOpenKeyMapping();
        KeyMappingHelper.registerKeyMapping(OPEN_DEATH_LOG_KEY);

        // The command returns at once without opening anything; queueDeathScreenOpen hands the
        // open over to the tick handler.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommands.literal("deaths")
                .executes(context -> queueDeathScreenOpen())));

        ClientTickEvents.END_CLIENT_TICK.register(client -> onClientTick());
        DeathLogPlusFabric.LOGGER.info("DeathLogPlus Fabric client initialized");
    }

    private static void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // With no player, such as when no world is loaded, the state is reset, so the next world
        // starts as alive with no snapshot.
        if (player == null) {
            wasDeadLastTick = false;
            lastAliveInventory = List.of();
            return;
        }

        // The queued open waits until no screen is open, then fires once.
        if (pendingDeathScreenOpen && minecraft.screen == null) {
            pendingDeathScreenOpen = false;
            openDeathScreen();
        }

        // consumeClick reports each buffered press in turn; every press sets a new DeathLogScreen.
        while (OPEN_DEATH_LOG_KEY.consumeClick()) {
            openDeathScreen();
        }

        boolean isDeadNow = player.isDeadOrDying();
        // The snapshot is taken before the death check, so on the death tick the snapshot from the
        // previous living tick is kept; if the first tick after a reset already finds the player
        // dead, the record gets an empty slot list.
        if (!isDeadNow) {
            lastAliveInventory = collectInventory(player);
        }
        if (isDeadNow && !wasDeadLastTick) {
            recordDeath(player, lastAliveInventory);
        }
        wasDeadLastTick = isDeadNow;
    }

    private static void openDeathScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientContextResolver.ContextInfo context = ClientContextResolver.resolve(minecraft);
        minecraft.setScreen(new DeathLogScreen(context));
    }

    /**
     * Returns 1 as the command's result count.
     */
    private static int queueDeathScreenOpen() {
        pendingDeathScreenOpen = true;
        return 1;
    }

    private static void recordDeath(LocalPlayer player, List<ItemSlot> slots) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientContextResolver.ContextInfo context = ClientContextResolver.resolve(minecraft);
        String cause = player.getCombatTracker().getDeathMessage().getString();
        String dimension = resolveDimensionId(player);
        // Example: a dimension id of minecraft:the_nether with block position (12, 70, -5) yields
        // "minecraft:the_nether @ 12, 70, -5".
        String location = "%s @ %d, %d, %d".formatted(
                dimension,
                player.blockPosition().getX(),
                player.blockPosition().getY(),
                player.blockPosition().getZ()
        );
        // One clock reading feeds both the millisecond timestamp used for sorting and the display
        // string, which uses the system time zone.
        long nowMillis = System.currentTimeMillis();
        String dateTime = DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(nowMillis).atZone(ZoneId.systemDefault()).toLocalDateTime());

        DeathRecord record = new DeathRecord(
                nowMillis,
                dateTime,
                cause,
                location,
                player.experienceLevel,
                player.totalExperience,
                context.key(),
                context.label(),
                slots
        );

        DeathStorage.getInstance().addRecord(record);
        DeathLogPlusFabric.LOGGER.info("Death recorded for {}", context.key());
    }

    private static List<ItemSlot> collectInventory(LocalPlayer player) {
        List<ItemSlot> slots = new ArrayList<>();
        RegistryAccess access = player.level().registryAccess();
        Inventory inventory = player.getInventory();

        // Inventory slots 0 to 8 are the hotbar and keep their index.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i, "hotbar", access));
            }
        }
        // Slots 9 to 35 are stored with group main and the index shifted down by 9, so inventory
        // slot 12 becomes main 3.
        for (int i = 9; i < 36; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i - 9, "main", access));
            }
        }
        // Armor indices 0 to 3 run feet, legs, chest, head, in the order set in getArmorStack.
        for (int i = 0; i < 4; i++) {
            ItemStack stack = getArmorStack(player, i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i, "armor", access));
            }
        }
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            slots.add(toSlot(offhand, 0, "offhand", access));
        }
        return slots;
    }

    /**
     * Stores the item's registry id and count next to the encoded stack text.
     */
    private static ItemSlot toSlot(ItemStack stack, int index, String group, HolderLookup.Provider registries) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        String nbt = serializeStack(stack, registries);
        return new ItemSlot(index, group, id, stack.getCount(), nbt);
    }

    private static String serializeStack(ItemStack stack, HolderLookup.Provider registries) {
        // Registry-aware ops let the codec encode data that refers to registry entries; if
        // encoding fails the stack is stored as an empty string instead of throwing.
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        return ItemStack.CODEC.encodeStart(ops, stack)
                .result()
                .map(Tag::toString)
                .orElse("");
    }

    private static KeyMapping createOpenKeyMapping() {
        // The key starts unbound (InputConstants.UNKNOWN), so it only works after the player
        // assigns it in the controls.
        return new KeyMapping(
                KEY_TRANSLATION,
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                KEY_CATEGORY,
                0
        );
    }

    private static KeyMapping.Category registerCategory() {
        // If register throws IllegalArgumentException for this id, an unregistered category with
        // the same id is used so initialization still completes.
        try {
            return KeyMapping.Category.register(KEY_CATEGORY_ID);
        } catch (IllegalArgumentException ignored) {
            return new KeyMapping.Category(KEY_CATEGORY_ID);
        }
    }

    private static String resolveDimensionId(LocalPlayer player) {
        // Calls a public no-argument location method on the dimension key by reflection; a missing
        // method, an invocation error or a null result falls back to the key's own toString.
        Object dimensionKey = player.level().dimension();
        try {
            Method locationMethod = dimensionKey.getClass().getMethod("location");
            Object value = locationMethod.invoke(dimensionKey);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception ignored) {
            // Fall through to a best-effort fallback.
        }
        return dimensionKey.toString();
    }

    private static ItemStack getArmorStack(LocalPlayer player, int index) {
        // The index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
        EquipmentSlot[] armorOrder = new EquipmentSlot[]{
                EquipmentSlot.FEET,
                EquipmentSlot.LEGS,
                EquipmentSlot.CHEST,
                EquipmentSlot.HEAD
        };
        return player.getItemBySlot(armorOrder[index]);
    }
}
