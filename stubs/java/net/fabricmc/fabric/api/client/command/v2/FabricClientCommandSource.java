// Stand-in for Fabric API (not the real library): the source client commands run for.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
