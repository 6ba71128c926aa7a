// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

/** A named key; each press of it while no screen is open counts one click. */
public class KeyMapping {

    /** Every registered mapping. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public final String name;
    public final int keyCode;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode) mapping.clicks++;
        }
    }

    /** Takes one queued click, if there is one. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public enum Category {
        MISC
    }
}
