package miderix.commandbinds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Manages the list of active {@link CommandBind}s.
 *
 * <p>Persistence is a JSON object with a {@code binds} array, written to
 * {@code config/commandbinds.json}.</p>
 */
public final class CommandBindsConfig {

    public static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("commandbinds.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final List<CommandBind> binds = new ArrayList<>();

    private CommandBindsConfig() {}

    // ── Public API ────────────────────────────────────────────────────────────

    /** Returns an unmodifiable view of the current binds list. */
    public static List<CommandBind> getBinds() {
        // This is a read-only view, not a copy, so later changes show through it. Iterating it
        // while a bind is added or removed throws ConcurrentModificationException.
        return Collections.unmodifiableList(binds);
    }

    /** Replaces all binds and immediately saves to disk. */
    public static void setBinds(List<CommandBind> newBinds) {
        // Do not pass getBinds() here: clear() also empties that view, so addAll would add
        // nothing.
        binds.clear();
        binds.addAll(newBinds);
        save();
    }

    /** Adds a new bind and saves. */
    public static void addBind(CommandBind bind) {
        binds.add(bind);
        save();
    }

    /** Removes the bind at the given index and saves. */
    public static void removeBind(int index) {
        // An out-of-range index is ignored and nothing is written.
        if (index >= 0 && index < binds.size()) {
            binds.remove(index);
            save();
        }
    }

    /** Removes the bind with the given key code (if present) and saves. */
    public static void removeByKey(int keyCode) {
        // Removes every bind on that key, and writes the file even when none matched.
        binds.removeIf(b -> b.keyCode() == keyCode);
        save();
    }

    /**
     * Returns {@code true} if any bind already uses {@code keyCode}.
     */
    public static boolean hasKey(int keyCode) {
        return binds.stream().anyMatch(b -> b.keyCode() == keyCode);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    /** Loads binds from {@code config/commandbinds.json}. */
    public static void load() {
        // The list is cleared first, so a read that fails partway keeps only the entries parsed
        // before the error.
        binds.clear();
        if (!Files.exists(CONFIG_PATH)) {
            // On a missing file, an empty binds array is written out.
            save(); // create file with empty array on first run
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null, and the list stays empty.
            if (root == null) return;
            JsonArray arr = root.getAsJsonArray("binds");
            if (arr == null) return;
            for (JsonElement elem : arr) {
                JsonObject obj = elem.getAsJsonObject();
                // keyCode and text are required; a missing field throws and stops loading at that
                // entry.
                int keyCode = obj.get("keyCode").getAsInt();
                String text = obj.get("text").getAsString();
                // An entry without a label uses its full text as the label.
                String label = obj.has("label") ? obj.get("label").getAsString() : text;
                binds.add(new CommandBind(keyCode, text, label));
            }
        } catch (Exception e) {
            // The next save writes only the binds read so far, so the unreadable file is kept
            // beside it first.
            try {
                Files.copy(CONFIG_PATH, CONFIG_PATH.resolveSibling("commandbinds.json.bak"),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception copyError) {
                e.addSuppressed(copyError);
            }
            CommandBinds.LOGGER.error("[CommandBinds] Failed to load config", e);
        }
    }

    /** Saves binds to {@code config/commandbinds.json}. */
    public static void save() {
        // Failures are only logged, so callers never learn that a write did not happen.
        try {
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            for (CommandBind bind : binds) {
                JsonObject obj = new JsonObject();
                obj.addProperty("keyCode", bind.keyCode());
                obj.addProperty("text", bind.text());
                obj.addProperty("label", bind.label());
                arr.add(obj);
            }
            root.add("binds", arr);
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(root));
        } catch (Exception e) {
            CommandBinds.LOGGER.error("[CommandBinds] Failed to save config", e);
        }
    }
}
