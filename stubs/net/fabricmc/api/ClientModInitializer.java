// Stand-in for Fabric Loader, which can't be had here.
package net.fabricmc.api;

/** A mod's "client" entrypoint, run once at start after the "main" ones. */
public interface ClientModInitializer {
    void onInitializeClient();
}
