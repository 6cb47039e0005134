// Stand-in for Fabric Loader (not the real loader): the "main" entrypoint of fabric.mod.json.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
