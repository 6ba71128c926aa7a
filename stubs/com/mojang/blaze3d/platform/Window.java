// Stand-in for Minecraft's client, which can't be had here.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import org.lwjgl.glfw.GLFWErrorCallback;

/** The game window: a real GLFW window whose GL context is current, at GUI scale 1. */
public final class Window {

    private final int width = 854;
    private final int height = 480;
    private final long handle;

    public Window(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_X11);
        if (!glfwInit()) throw new IllegalStateException("Cannot initialize GLFW");
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        handle = glfwCreateWindow(width, height, title, NULL, NULL);
        if (handle == NULL) throw new IllegalStateException("Cannot create the window");
        glfwMakeContextCurrent(handle);
    }

    public long handle() {
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
