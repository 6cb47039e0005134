/*
 * Client event listener that records player deaths and opens the death log screen. It registers a
 * key binding and a client command named deaths, and both open DeathLogScreen. On every client
 * tick it snapshots the living player's inventory, and on the first tick the player is dead it
 * stores a DeathRecord with that snapshot in DeathStorage. The static fields wasDeadLastTick,
 * pendingDeathScreenOpen and lastAliveInventory carry state from tick to tick. Most of the
 * remaining code builds the KeyMapping and its category, serializes item stacks and reads armor
 * through reflection. Each of these tries several signatures in turn and falls back when one
 * fails.
 */
package ru.selrorel.deathlogplus.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import ru.selrorel.deathlogplus.DeathLogPlus;
import ru.selrorel.deathlogplus.DeathRecord;
import ru.selrorel.deathlogplus.DeathStorage;
import ru.selrorel.deathlogplus.ItemSlot;

@EventBusSubscriber(modid = DeathLogPlus.MODID, value = Dist.CLIENT)
public final class DeathLogClientEvents {
    /**
     * Gives second-precision local wall-clock text in the system default zone.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Used when a KeyMapping constructor takes a plain String category, and as the final fallback
     * category value.
     */
    private static final String KEY_CATEGORY_TRANSLATION = "deathlogplus.key.category";
    /**
     * Namespace and path are joined into the id deathlogplus:deathlogplus, which is passed to
     * category factories and used in lookups.
     */
    private static final String KEY_CATEGORY_NAMESPACE = DeathLogPlus.MODID;
    private static final String KEY_CATEGORY_PATH = DeathLogPlus.MODID;
    /**
     * Static initializers run top to bottom, and createOpenKeyMapping reads KEY_CATEGORY, so this
     * field must stay above OPEN_DEATH_LOG_KEY or it would still be null there.
     */
    private static final Object KEY_CATEGORY = resolveKeyCategoryValue();
    // KeyMapping constructors differ between versions; built reflectively.
    private static final KeyMapping OPEN_DEATH_LOG_KEY = createOpenKeyMapping();

    /**
     * Lets a death be recorded only on the alive-to-dead transition, not on every tick the player
     * stays dead.
     */
    private static boolean wasDeadLastTick = false;
    /**
     * Set by the deaths command; the screen is opened on a later tick once no other screen is
     * showing.
     */
    private static boolean pendingDeathScreenOpen = false;
    /**
     * Snapshot from the most recent living tick; it starts as an immutable empty list and is reset
     * to one when there is no player.
     */
    private static List<ItemSlot> lastAliveInventory = List.of();

    private DeathLogClientEvents() {
    }

    /**
     * The key mapping is null when no constructor could be satisfied; then no binding is
     * registered and the tick handler skips key polling.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        if (OPEN_DEATH_LOG_KEY != null) {
            event.register(OPEN_DEATH_LOG_KEY);
        }
    }

    /**
     * The executor only sets a flag and returns 1 as the command's result count; the screen itself
     * opens in onClientTick.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("deaths")
                .executes(context -> queueDeathScreenOpen()));
    }

    /**
     * Order per tick: a pending command open, then key presses, then the inventory snapshot and
     * death check, and last the state update for the next tick.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Without a player, as on the title screen, the state is cleared so a later session starts
        // from alive with no old items.
        if (player == null) {
            wasDeadLastTick = false;
            lastAliveInventory = List.of();
            return;
        }

        // Waits until minecraft.screen is null, so a screen still showing when the command ran is
        // not overridden; the flag stays set until then.
        if (pendingDeathScreenOpen && minecraft.screen == null) {
            pendingDeathScreenOpen = false;
            openDeathScreen();
        }

        if (OPEN_DEATH_LOG_KEY != null) {
            // consumeClick drains queued presses one at a time, so each press counted this tick
            // calls openDeathScreen again.
            while (OPEN_DEATH_LOG_KEY.consumeClick()) {
                openDeathScreen();
            }
        }

        boolean isDeadNow = player.isDeadOrDying();
        // The snapshot is refreshed only while alive, so during death it keeps the items from the
        // last living tick.
        if (!isDeadNow) {
            lastAliveInventory = collectInventory(player);
        }
        // If the first tick with a player already sees them dead, a death is recorded, and its
        // slot list is empty because the snapshot was reset.
        if (isDeadNow && !wasDeadLastTick) {
            recordDeath(player, lastAliveInventory);
        }

        wasDeadLastTick = isDeadNow;
    }

    /**
     * Resolves the current context through ClientContextResolver and passes it to a new
     * DeathLogScreen, replacing whatever screen is open.
     */
    private static void openDeathScreen() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientContextResolver.ContextInfo context = ClientContextResolver.resolve(minecraft);
        minecraft.setScreen(new DeathLogScreen(context));
    }

    /**
     * Returns 1 so the command reports one success.
     */
    private static int queueDeathScreenOpen() {
        pendingDeathScreenOpen = true;
        return 1;
    }

    /**
     * Builds a DeathRecord from the death message, block position, experience values, resolved
     * context and the given slot snapshot.
     */
    private static void recordDeath(LocalPlayer player, List<ItemSlot> slots) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientContextResolver.ContextInfo context = ClientContextResolver.resolve(minecraft);

        String cause = player.getCombatTracker().getDeathMessage().getString();
        String dimension = resolveDimensionId(player);
        // Produces text such as "dim @ 10, 64, -5", where dim is the string from
        // resolveDimensionId and the numbers are block coordinates.
        String location = "%s @ %d, %d, %d".formatted(
                dimension,
                player.blockPosition().getX(),
                player.blockPosition().getY(),
                player.blockPosition().getZ()
        );

        // A single timestamp feeds both the epoch millis and the formatted text, so the two always
        // agree.
        long nowMillis = System.currentTimeMillis();
        String dateTime = DATE_TIME_FORMATTER.format(
                Instant.ofEpochMilli(nowMillis)
                        .atZone(ZoneId.systemDefault())
                        .toLocalDateTime()
        );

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

        // Hands the record to the DeathStorage instance, then logs the context key it was filed
        // under.
        DeathStorage.getInstance().addRecord(record);
        DeathLogPlus.LOGGER.info("Death recorded for {}", context.key());
    }

    /**
     * Lists only occupied slots, each tagged with a group and an index within that group.
     */
    private static List<ItemSlot> collectInventory(LocalPlayer player) {
        List<ItemSlot> slots = new ArrayList<>();
        RegistryAccess access = player.level().registryAccess();
        Inventory inventory = player.getInventory();

        // Inventory indices 0 to 8 are the hotbar and keep their index.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i, "hotbar", access));
            }
        }
        // Indices 9 to 35 are renumbered from 0, so inventory slot 9 becomes main 0 and slot 35
        // becomes main 26.
        for (int i = 9; i < 36; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i - 9, "main", access));
            }
        }

        // Armor indices 0 to 3 map to feet, legs, chest and head in getArmorStack.
        for (int i = 0; i < 4; i++) {
            ItemStack stack = getArmorStack(player, i);
            if (!stack.isEmpty()) {
                slots.add(toSlot(stack, i, "armor", access));
            }
        }

        // The offhand is stored as offhand index 0.
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            slots.add(toSlot(offhand, 0, "offhand", access));
        }

        return slots;
    }

    /**
     * The item id comes from the item registry key; nbt is an empty string if no save variant in
     * serializeStack worked.
     */
    private static ItemSlot toSlot(ItemStack stack, int index, String group, HolderLookup.Provider registries) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        String nbt = serializeStack(stack, registries);
        return new ItemSlot(index, group, id, stack.getCount(), nbt);
    }

    /**
     * Tries three save signatures in order: (registries, CompoundTag), then (registries) returning
     * a Tag, then (CompoundTag). The first Tag result is returned as its string form.
     */
    private static String serializeStack(ItemStack stack, HolderLookup.Provider registries) {
        try {
            for (Method method : ItemStack.class.getMethods()) {
                if (!method.getName().equals("save") || method.getParameterCount() != 2) {
                    continue;
                }
                Class<?> firstParameter = method.getParameterTypes()[0];
                Class<?> secondParameter = method.getParameterTypes()[1];
                // isInstance accepts any first parameter type the provider object satisfies; the
                // second parameter must accept a CompoundTag, and the return type must be a Tag.
                if (!firstParameter.isInstance(registries) || !secondParameter.isAssignableFrom(CompoundTag.class) || !Tag.class.isAssignableFrom(method.getReturnType())) {
                    continue;
                }
                // A fresh CompoundTag is passed on each call, so no tag is shared between stacks.
                Object result = method.invoke(stack, registries, new CompoundTag());
                if (result instanceof Tag tag) {
                    return tag.toString();
                }
            }
        } catch (Exception ignored) {
        }

        // An exception in any try block abandons the rest of that loop and moves on to the next
        // strategy.
        try {
            for (Method method : ItemStack.class.getMethods()) {
                if (!method.getName().equals("save") || method.getParameterCount() != 1) {
                    continue;
                }
                Class<?> parameter = method.getParameterTypes()[0];
                if (!parameter.isInstance(registries) || !Tag.class.isAssignableFrom(method.getReturnType())) {
                    continue;
                }
                Object result = method.invoke(stack, registries);
                if (result instanceof Tag tag) {
                    return tag.toString();
                }
            }
        } catch (Exception ignored) {
        }

        try {
            for (Method method : ItemStack.class.getMethods()) {
                // This last form needs an exact CompoundTag parameter and takes no registries.
                if (!method.getName().equals("save") || method.getParameterCount() != 1 || method.getParameterTypes()[0] != CompoundTag.class) {
                    continue;
                }
                Object result = method.invoke(stack, new CompoundTag());
                if (result instanceof Tag tag) {
                    return tag.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached only when every save variant is missing, returns a non-Tag value or throws.
        return "";
    }

    /**
     * Calls location() reflectively on the dimension key; if that method is absent, throws or
     * returns null, the key's own toString is used.
     */
    private static String resolveDimensionId(LocalPlayer player) {
        Object dimensionKey = player.level().dimension();
        try {
            Method locationMethod = dimensionKey.getClass().getMethod("location");
            Object value = locationMethod.invoke(dimensionKey);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception ignored) {
        }
        return dimensionKey.toString();
    }

    /**
     * Index 0 to 3 selects FEET, LEGS, CHEST or HEAD; for example, index 2 reads CHEST through
     * getItemBySlot.
     */
    private static ItemStack getArmorStack(LocalPlayer player, int index) {
        try {
            Class<?> equipmentSlotClass = Class.forName("net.minecraft.world.entity.EquipmentSlot");
            String[] slotNames = {"FEET", "LEGS", "CHEST", "HEAD"};
            Object slot = equipmentSlotClass.getField(slotNames[index]).get(null);
            Method method = player.getClass().getMethod("getItemBySlot", equipmentSlotClass);
            Object value = method.invoke(player, slot);
            if (value instanceof ItemStack stack) {
                return stack;
            }
        } catch (Exception ignored) {
        }

        try {
            // Second strategy: inventory slot 36 plus index, so index 2 reads slot 38; if this
            // lookup throws, the third strategy runs.
            ItemStack stack = player.getInventory().getItem(36 + index);
            if (stack != null) {
                return stack;
            }
        } catch (Exception ignored) {
        }

        try {
            // Third strategy: any public getArmor(int) or armor(int) method on the inventory that
            // returns an ItemStack.
            for (Method method : player.getInventory().getClass().getMethods()) {
                if (method.getParameterCount() != 1 || method.getParameterTypes()[0] != int.class) {
                    continue;
                }
                String name = method.getName();
                if (!name.equals("getArmor") && !name.equals("armor")) {
                    continue;
                }
                Object value = method.invoke(player.getInventory(), index);
                if (value instanceof ItemStack stack) {
                    return stack;
                }
            }
        } catch (Exception ignored) {
        }

        // When all three strategies fail, the empty stack makes collectInventory skip this armor
        // slot.
        return ItemStack.EMPTY;
    }

    /**
     * Uses the first public constructor whose parameters buildKeyMappingArguments can fill and
     * that constructs without error; otherwise it logs every constructor and returns null.
     */
    private static KeyMapping createOpenKeyMapping() {
        for (Constructor<?> constructor : KeyMapping.class.getConstructors()) {
            try {
                Object[] args = buildKeyMappingArguments(constructor.getParameterTypes(), "key.deathlogplus.open_death_log", KEY_CATEGORY);
                if (args == null) {
                    continue;
                }
                return (KeyMapping) constructor.newInstance(args);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        DeathLogPlus.LOGGER.error("Failed to construct DeathLogPlus key mapping. Constructors: {}", Arrays.toString(KeyMapping.class.getConstructors()));
        return null;
    }

    /**
     * Returns null for constructors it will not use: fewer than 3 or more than 5 parameters, or a
     * first parameter that is not String. Other parameters are filled by type. For example,
     * (String, Type, int, String) gets the translation key, KEYSYM, the unknown key code and the
     * category translation key.
     */
    private static Object[] buildKeyMappingArguments(Class<?>[] parameterTypes, String translationKey, Object resolvedCategory) throws ReflectiveOperationException {
        if (parameterTypes.length < 3 || parameterTypes.length > 5 || parameterTypes[0] != String.class) {
            return null;
        }

        Object[] args = new Object[parameterTypes.length];
        args[0] = translationKey;
        int intArgIndex = 0;

        for (int i = 1; i < parameterTypes.length; i++) {
            Class<?> type = parameterTypes[i];
            if (type == InputConstants.Type.class) {
                args[i] = InputConstants.Type.KEYSYM;
                continue;
            }
            if (type == int.class || type == Integer.class) {
                // The first int parameter gets the unknown key code and any later int gets 0.
                args[i] = (intArgIndex++ == 0) ? InputConstants.UNKNOWN.getValue() : 0;
                continue;
            }
            if (type == String.class) {
                args[i] = KEY_CATEGORY_TRANSLATION;
                continue;
            }
            if (isInputKeyType(type)) {
                Method getOrCreate = InputConstants.Type.class.getMethod("getOrCreate", int.class);
                // Builds the unknown key object through InputConstants.Type.getOrCreate with the
                // unknown key code.
                args[i] = getOrCreate.invoke(InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue());
                continue;
            }
            // Any other parameter type is treated as the category. The pre-resolved value is used
            // if it fits; otherwise resolveCategoryInstance is called, and if it throws,
            // createOpenKeyMapping skips this constructor.
            if (resolvedCategory != null && type.isInstance(resolvedCategory)) {
                args[i] = resolvedCategory;
                continue;
            }
            args[i] = resolveCategoryInstance(type);
        }

        return args;
    }

    /**
     * Tries every constructor parameter type that buildKeyMappingArguments does not fill directly
     * and returns the first category that resolves. If none resolves, it falls back to the
     * translation key string.
     */
    private static Object resolveKeyCategoryValue() {
        for (Constructor<?> constructor : KeyMapping.class.getConstructors()) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            for (Class<?> type : parameterTypes) {
                if (type == String.class || type == int.class || type == Integer.class || type == InputConstants.Type.class || isInputKeyType(type)) {
                    continue;
                }
                try {
                    Object category = resolveCategoryInstance(type);
                    if (category != null) {
                        return category;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Try next category type candidate.
                }
            }
        }

        return KEY_CATEGORY_TRANSLATION;
    }

    /**
     * A String type gets the translation key; any other type first tries a static factory, then
     * looks for an existing category with the same id, and throws if neither works.
     */
    private static Object resolveCategoryInstance(Class<?> categoryType) throws ReflectiveOperationException {
        if (categoryType == String.class) {
            return KEY_CATEGORY_TRANSLATION;
        }

        Object customCategory = tryRegisterCustomCategory(categoryType);
        if (customCategory != null) {
            return customCategory;
        }

        Object existingCategory = findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
        if (existingCategory != null) {
            return existingCategory;
        }

        throw new ReflectiveOperationException("Unable to resolve custom key category for " + categoryType.getName());
    }

    /**
     * The first pass tries static single-argument factories returning categoryType that take a
     * non-String identifier. The second pass also allows a String argument,
     * deathlogplus:deathlogplus. Only the second pass falls back to an existing category when a
     * call throws.
     */
    private static Object tryRegisterCustomCategory(Class<?> categoryType) {
        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType || method.getParameterCount() != 1 || method.getParameterTypes()[0] == String.class) {
                continue;
            }

            try {
                Object argument = createIdentifierFor(method.getParameterTypes()[0], KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                if (argument == null) {
                    continue;
                }
                // getDeclaredMethods includes non-public methods, so access is opened before
                // invoking.
                method.setAccessible(true);
                Object value = method.invoke(null, argument);
                if (value == null) {
                    continue;
                }
                return value;
            } catch (ReflectiveOperationException ignored) {
            }
        }

        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType || method.getParameterCount() != 1) {
                continue;
            }

            Class<?> parameterType = method.getParameterTypes()[0];
            Object argument = null;
            try {
                if (parameterType == String.class) {
                    argument = KEY_CATEGORY_NAMESPACE + ":" + KEY_CATEGORY_PATH;
                } else {
                    argument = createIdentifierFor(parameterType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                }
                if (argument == null) {
                    continue;
                }
                method.setAccessible(true);
                Object value = method.invoke(null, argument);
                if (value == null) {
                    continue;
                }
                return value;
            } catch (ReflectiveOperationException ignored) {
                // When a factory call throws, a category already holding this id is returned
                // before the next method is tried.
                Object existing = findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                if (existing != null) {
                    return existing;
                }
            }
        }

        return findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
    }

    /**
     * Builds the identifier, then scans the static List fields of categoryType for an element
     * whose id() equals it. It returns null when no identifier can be built or nothing matches.
     */
    private static Object findExistingCategoryById(Class<?> categoryType, String namespace, String path) {
        Class<?> identifierType = findIdentifierType(categoryType);
        if (identifierType == null) {
            return null;
        }

        Object identifier = createIdentifierFor(identifierType, namespace, path);
        if (identifier == null) {
            return null;
        }

        for (Field field : categoryType.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !List.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object raw = field.get(null);
                if (!(raw instanceof List<?> categories)) {
                    continue;
                }
                for (Object category : categories) {
                    if (category == null || !categoryType.isInstance(category)) {
                        continue;
                    }
                    // A missing id method throws, and the catch skips the rest of this field's
                    // list.
                    Method idMethod = categoryType.getDeclaredMethod("id");
                    idMethod.setAccessible(true);
                    Object idValue = idMethod.invoke(category);
                    if (identifier.equals(idValue)) {
                        return category;
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Takes the parameter type of the first static single-argument factory returning categoryType
     * whose parameter is not String. getDeclaredMethods gives no fixed order, so with several such
     * factories the choice is not fixed.
     */
    private static Class<?> findIdentifierType(Class<?> categoryType) {
        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType || method.getParameterCount() != 1) {
                continue;
            }

            Class<?> parameterType = method.getParameterTypes()[0];
            if (parameterType != String.class) {
                return parameterType;
            }
        }
        return null;
    }

    /**
     * Tries static methods returning identifierType that take (namespace, path) or the combined
     * "deathlogplus:deathlogplus". Then it tries (String, String) and (String) constructors, and
     * returns null if all of them fail.
     */
    private static Object createIdentifierFor(Class<?> identifierType, String namespace, String path) {
        String combined = namespace + ":" + path;
        for (Method method : identifierType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != identifierType) {
                continue;
            }

            try {
                Object[] args = null;
                if (method.getParameterCount() == 2 && method.getParameterTypes()[0] == String.class && method.getParameterTypes()[1] == String.class) {
                    args = new Object[]{namespace, path};
                } else if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class) {
                    args = new Object[]{combined};
                }
                if (args == null) {
                    continue;
                }
                method.setAccessible(true);
                Object value = method.invoke(null, args);
                if (value == null) {
                    continue;
                }
                return value;
            } catch (ReflectiveOperationException ignored) {
            }
        }

        try {
            Constructor<?> ctor = identifierType.getDeclaredConstructor(String.class, String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(namespace, path);
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Constructor<?> ctor = identifierType.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(combined);
        } catch (ReflectiveOperationException ignored) {
        }

        return null;
    }

    /**
     * Matches the nested Key class by its binary name, so the check needs no compile-time
     * reference to that class.
     */
    private static boolean isInputKeyType(Class<?> type) {
        return "com.mojang.blaze3d.platform.InputConstants$Key".equals(type.getName());
    }
}
