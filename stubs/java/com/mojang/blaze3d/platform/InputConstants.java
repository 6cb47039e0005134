// Stand-in for Minecraft 26.1's InputConstants (not the real game): key types and key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** The key of an unbound mapping; it is never pressed. */
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int keyCode) {
            return new Key(this, keyCode);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}
