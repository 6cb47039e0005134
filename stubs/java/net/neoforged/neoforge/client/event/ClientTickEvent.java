// Stand-in for NeoForge (not the real loader): posted by the host around each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after the tick. */
    public static class Post extends ClientTickEvent {
    }
}
