// Stand-in for Fabric Loader, which can't be had here.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder of the game directory, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** The fabric.mod.json of every mod on the classpath. */
    public List<JsonObject> getAllMods() {
        // This stub returns the raw fabric.mod.json objects, where Fabric Loader gives
        // ModContainer objects.
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** Creates the classes that the mods list under {@code key} in their entrypoints. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : getAllMods()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            JsonArray names = all == null ? null : all.getAsJsonArray(key);
            if (names == null) continue;
            for (JsonElement name : names) {
                try {
                    // Each entry must be a plain class name here. getAsString fails on the object
                    // form with an adapter that Fabric Loader also accepts.
                    Class<?> entrypointClass = Class.forName(name.getAsString());
                    entrypoints.add(type.cast(entrypointClass.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
