// The stand-in host's example (not part of the mod): one short session of a player, printed.
package host;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.Comparator;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Usage: Example fabric|neoforge GAME_DIR. Loads the mod, joins the world "New World", dies in the
 * overworld and in the nether, opens the log with /deaths and with its key, and prints each screen.
 */
public final class Example {
    private static final int KEY_K = 75;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: Example fabric|neoforge GAME_DIR");
            System.exit(2);
        }
        Host host = new Host(args[0], Path.of(args[1]));
        host.joinWorld("New World");

        LocalPlayer player = host.spawn("overworld", 10, 64, -3);
        player.getInventory().setItem(0, Host.stack("diamond_sword", 1));
        player.getInventory().setItem(1, Host.stack("bread", 12));
        player.getInventory().setItem(12, Host.stack("arrow", 32));
        player.setItemSlot(EquipmentSlot.HEAD, Host.stack("iron_helmet", 1));
        player.setItemSlot(EquipmentSlot.FEET, Host.stack("iron_boots", 1));
        player.setItemSlot(EquipmentSlot.OFFHAND, Host.stack("shield", 1));
        player.experienceLevel = 5;
        player.totalExperience = 80;
        host.tick(1);
        player.die(Component.translatable("death.attack.lava", "Steve"));
        host.tick(3);

        player = host.spawn("the_nether", -120, 70, 45);
        player.getInventory().setItem(0, Host.stack("apple", 3));
        host.tick(1);
        player.die(Component.translatable("death.attack.mob", "Steve", Component.translatable("entity.minecraft.zombie")));
        host.tick(1);
        host.spawn("overworld", 0, 64, 0);

        System.out.println("> /deaths");
        host.chat("/deaths");
        host.tick(1);
        GuiGraphicsExtractor frame = host.render(0, 0);
        GuiGraphicsExtractor.Drawn item = frame.drawn.stream().filter(drawn -> drawn.kind().equals("item")).findFirst().orElse(null);
        print(item == null ? frame : host.render(item.x1() + 8, item.y1() + 8));

        System.out.println("> click the second row");
        host.click(20, 75);
        frame = host.render(0, 0);
        print(frame);

        GuiGraphicsExtractor.Drawn copy = frame.find(Component.translatable("button.deathlogplus.copy_coords").getString());
        System.out.println("> click " + copy.text());
        host.click(copy.x1() + 1, copy.y1() + 1);
        System.out.println("clipboard: " + host.minecraft.keyboardHandler.getClipboard());
        System.out.println("button: " + host.render(0, 0).find(Component.translatable("button.deathlogplus.copy_coords.copied").getString()).text());

        clickDone(host);
        KeyMapping key = host.keyMapping("key.deathlogplus.open_death_log");
        System.out.println("controls: " + key.getCategory().label().getString() + " / " + Component.translatable(key.getName()).getString()
                + (key.isUnbound() ? " is unbound; binding it to K" : " is bound"));
        key.setKey(InputConstants.Type.KEYSYM.getOrCreate(KEY_K));
        System.out.println("> press K");
        host.pressKey(KEY_K);
        host.tick(1);
        System.out.println("screen: " + (host.minecraft.screen == null ? "none" : host.minecraft.screen.getTitle().getString()));
        clickDone(host);
    }

    private static void clickDone(Host host) {
        GuiGraphicsExtractor.Drawn done = host.render(0, 0).find(Component.translatable("gui.done").getString());
        System.out.println("> click " + done.text());
        host.click(done.x1() + 1, done.y1() + 1);
        System.out.println("screen: " + (host.minecraft.screen == null ? "none" : host.minecraft.screen.getTitle().getString()));
    }

    /** Prints the texts, items and tooltip of a frame, top to bottom; fills are counted only. */
    private static void print(GuiGraphicsExtractor frame) {
        System.out.println("+--- screen (" + frame.drawn.stream().filter(drawn -> drawn.kind().equals("fill")).count() + " fills)");
        frame.drawn.stream()
                .filter(drawn -> !drawn.kind().equals("fill"))
                .sorted(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::y1).thenComparingInt(GuiGraphicsExtractor.Drawn::x1))
                .forEach(drawn -> System.out.printf("| %3d,%3d %-7s %s%n", drawn.x1(), drawn.y1(), drawn.kind(), drawn.text()));
        System.out.println("+---");
    }
}
