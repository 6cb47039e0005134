// Stand-in for the game's launcher and its mod loader, Fabric Loader or NeoForge (not the real ones):
// loads the mod as the chosen loader does, then joins worlds, ticks and takes the player's input.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public final class Host {
    /** One client tick, as the game runs 20 a second. */
    private static final long TICK_MILLIS = 50;

    public final Minecraft minecraft = new Minecraft();
    private final boolean fabric;
    private final IEventBus bus = BusBuilder.builder().build();
    @SuppressWarnings("rawtypes")
    private CommandDispatcher commands;
    private Object commandSource;

    /** Starts the game with the mod loaded by "fabric" or "neoforge", its files in gameDir. */
    public Host(String loader, Path gameDir) throws Exception {
        fabric = loader.equals("fabric");
        if (fabric) {
            loadFabric(gameDir);
        } else if (loader.equals("neoforge")) {
            loadNeoForge(gameDir);
        } else {
            throw new IllegalArgumentException("Unknown loader '" + loader + "': fabric or neoforge");
        }
    }

    /** Runs the entrypoints that fabric.mod.json names: every "main" one, then every "client" one. */
    private void loadFabric(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject entrypoints = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * Finds the classes beside neoforge.mods.toml: constructs the client's @Mod classes of its mod
     * id, common ones first, registers its client @EventBusSubscriber classes on the bus, and
     * posts RegisterKeyMappingsEvent.
     */
    private void loadNeoForge(Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource("META-INF/neoforge.mods.toml"));
        if (!modId.find()) {
            throw new IllegalStateException("neoforge.mods.toml names no modId");
        }
        ModContainer container = new ModContainer(modId.group(1));
        Path root = Path.of(Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
            }
        }
        classes.sort(Comparator.comparing(c -> c.isAnnotationPresent(Mod.class) ? -c.getAnnotation(Mod.class).dist().length : 0));
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(container.getModId()) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                Constructor<?> constructor = type.getConstructors()[0];
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                        .map(parameter -> parameter == IEventBus.class ? bus : parameter == ModContainer.class ? container : Dist.CLIENT)
                        .toArray());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(container.getModId()) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                bus.register(type);
            }
        }
        bus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Joins a singleplayer world; the player is alive in the overworld at 0, 64, 0. */
    public void joinWorld(String worldName) throws InterruptedException {
        join(new IntegratedServer(worldName), null);
    }

    /** Joins a multiplayer server; the player is alive in the overworld at 0, 64, 0. */
    public void joinServer(String name, String ip) throws InterruptedException {
        join(null, new ServerData(name, ip));
    }

    /**
     * Leaves any world, ticks once with no player as the client does while it connects, then
     * builds its command dispatcher anew, which the loader fills.
     */
    @SuppressWarnings("unchecked")
    private void join(IntegratedServer singleplayerServer, ServerData server) throws InterruptedException {
        leave();
        tick(1);
        minecraft.setSingleplayerServer(singleplayerServer);
        minecraft.setCurrentServer(server);
        spawn("overworld", 0, 64, 0);
        commands = new CommandDispatcher<>();
        if (fabric) {
            commandSource = new FabricClientCommandSource() {
            };
            ClientCommandRegistrationCallback.EVENT.invoker().register(commands, minecraft.level.registryAccess());
        } else {
            commandSource = new CommandSourceStack();
            bus.post(new RegisterClientCommandsEvent(commands));
        }
    }

    /** Leaves the world: no level, no player, no screen. */
    public void leave() {
        minecraft.setScreen(null);
        minecraft.setSingleplayerServer(null);
        minecraft.setCurrentServer(null);
        minecraft.level = null;
        minecraft.player = null;
    }

    /**
     * A new, alive player with nothing carried, in the dimension (such as "the_nether") at the
     * block: on joining, on respawning, or through a portal.
     */
    public LocalPlayer spawn(String dimension, int x, int y, int z) {
        ResourceKey key = new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "dimension"), Identifier.fromNamespaceAndPath("minecraft", dimension));
        minecraft.level = new ClientLevel(key, new RegistryAccess() {
        });
        minecraft.player = new LocalPlayer(minecraft.level, new BlockPos(x, y, z));
        return minecraft.player;
    }

    /** A stack of a registered item, such as "bread". */
    public static ItemStack stack(String item, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath("minecraft", item)).orElseThrow(), count);
    }

    /** Runs client ticks, each one taking a tick's time; the loader's tick event ends each. */
    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(TICK_MILLIS);
            if (fabric) {
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            } else {
                bus.post(new ClientTickEvent.Post());
            }
        }
    }

    /**
     * Types a line in the chat screen and sends it; a line starting with '/' runs as a command.
     * Throws CommandSyntaxException for a command the client does not know.
     */
    @SuppressWarnings("unchecked")
    public void chat(String line) throws CommandSyntaxException {
        minecraft.setScreen(new Screen(Component.literal("Chat")) {
        });
        try {
            if (line.startsWith("/")) {
                commands.execute(line.substring(1), commandSource);
            }
        } finally {
            minecraft.setScreen(null);
        }
    }

    /** The controls' key mapping with this name. */
    public KeyMapping keyMapping(String name) {
        return minecraft.keyMappings.stream().filter(mapping -> mapping.getName().equals(name)).findFirst().orElseThrow();
    }

    /** A key press: it reaches the key mappings while no screen shows. */
    public void pressKey(int keyCode) {
        if (minecraft.screen == null) {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    /** Draws one frame of the screen shown, with the mouse at x, y. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    /** Resizes the window to this GUI size while a screen shows. */
    public void resize(int width, int height) {
        minecraft.screen.resize(width, height);
    }

    /** A left click on the screen shown. */
    public void click(double x, double y) {
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** A turn of the mouse wheel over the screen shown: negative scrolls down. */
    public void scroll(double x, double y, double amount) {
        minecraft.screen.mouseScrolled(x, y, 0.0, amount);
    }
}
