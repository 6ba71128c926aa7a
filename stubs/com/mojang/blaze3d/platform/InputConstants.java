// Stand-in for Minecraft's client, which can't be had here.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {

    private InputConstants() {}

    public static boolean isKeyDown(Window window, int key) {
        return GLFW.glfwGetKey(window.handle(), key) == GLFW.GLFW_PRESS;
    }

    public enum Type {
        /**
         * Only KEYSYM exists in this stub. The game's Type also has SCANCODE and MOUSE.
         */
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {

        /** The key's name from GLFW: its printed character, else the name of its GLFW constant. */
        public Component getDisplayName() {
            String name = GLFW.glfwGetKeyName(value, 0);
            if (name != null) return Component.literal(name.toUpperCase(Locale.ROOT));
            for (Field field : GLFW.class.getFields()) {
                String constant = field.getName();
                if (!constant.startsWith("GLFW_KEY_") || constant.equals("GLFW_KEY_LAST")) continue;
                try {
                    if (field.getInt(null) == value) return Component.literal(constant.substring(9));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Component.literal("KEY " + value);
        }
    }
}
