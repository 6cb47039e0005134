// Stand-in for Minecraft 26.1's mouse click (not the real game): where, and which button (0 is left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
