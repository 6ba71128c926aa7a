// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** A text: literal, or a translation key resolved through the mods' en_us language files. */
public class Component {

    private static Map<String, String> language;

    final String text;
    final String key;
    Style style;

    Component(String text, String key, Style style) {
        this.text = text;
        this.key = key;
        this.style = style;
    }

    public static MutableComponent literal(String text) {
        return new MutableComponent(text, null, Style.EMPTY);
    }

    public static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, Style.EMPTY);
    }

    public String getString() {
        return key == null ? text : translate(key);
    }

    public Style getStyle() {
        return style;
    }

    public MutableComponent copy() {
        return new MutableComponent(text, key, style);
    }

    private static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            // Unlike Minecraft, which looks keys up in the chosen game language and its loaded
            // resource packs, this stub loads only each mod's en_us.json, and does so once;
            // unknown keys give back the key itself, as in Minecraft.
            for (JsonObject mod : FabricLoader.getInstance().getAllMods()) {
                String file = "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
                try (InputStream in = Component.class.getResourceAsStream(file)) {
                    if (in == null) continue;
                    Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                    language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language.getOrDefault(key, key);
    }
}
