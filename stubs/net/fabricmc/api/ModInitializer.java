// Stand-in for Fabric Loader, which can't be had here.
package net.fabricmc.api;

/** A mod's "main" entrypoint, run once at start. */
public interface ModInitializer {
    void onInitialize();
}
