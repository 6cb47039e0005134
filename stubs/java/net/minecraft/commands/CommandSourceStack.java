// Stand-in for Minecraft 26.1's command source (not the real game): who a command runs for.
package net.minecraft.commands;

public class CommandSourceStack {
}
