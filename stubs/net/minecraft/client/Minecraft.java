// Stand-in for Minecraft's client, which can't be had here: the host that opens the game window,
// loads the mods, joins a world and ticks, with no game behind it.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static Minecraft instance;

    public Screen screen;
    public LocalPlayer player;
    public final Font font = new Font();

    private final Window window = new Window("Minecraft");
    private ClientPacketListener connection;
    private double mouseX;
    private double mouseY;
    private BufferedImage frame;

    public Minecraft() {
        instance = this;
        long handle = window.handle();
        glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            if (action != GLFW_RELEASE) keyPressed(key);
        });
        glfwSetCharCallback(handle, (w, codePoint) -> {
            if (screen != null) screen.charTyped(codePoint);
        });
        glfwSetCursorPosCallback(handle, (w, x, y) -> {
            mouseX = x;
            mouseY = y;
        });
        glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
            if (action == GLFW_PRESS && screen != null) {
                screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
            }
        });
        glfwSetScrollCallback(handle, (w, horizontal, vertical) -> {
            if (screen != null) screen.mouseScrolled(mouseX, mouseY, horizontal, vertical);
        });
    }

    public static void main(String[] args) {
        start().run();
    }

    /** Opens the window, runs the mods' main then client entrypoints and joins a world. */
    public static Minecraft start() {
        Minecraft minecraft = new Minecraft();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        minecraft.player = new LocalPlayer();
        minecraft.connection = new ClientPacketListener();
        return minecraft;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Ticks 20 times a second until the window is closed. */
    public void run() {
        while (!glfwWindowShouldClose(window.handle())) {
            long next = System.nanoTime() + 50_000_000L;
            tick();
            long wait = next - System.nanoTime();
            if (wait > 0) glfwWaitEventsTimeout(wait / 1e9);
        }
        glfwDestroyWindow(window.handle());
        glfwTerminate();
    }

    /** Polls GLFW's events, ticks the open screen, calls the end-of-tick listeners and draws a frame. */
    public void tick() {
        glfwPollEvents();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
        // Each tick draws into a fresh offscreen image that is kept only for F2 screenshots. The
        // game instead renders to the window in its own frame loop.
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        graphics.fill(0, 0, window.getWidth(), window.getHeight(), 0xFF5A7A3A);
        if (screen != null) screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        frame = image;
    }

    /**
     * Unlike the game, this stub calls no removed() on the screen it replaces, and it passes the
     * raw window size rather than a GUI-scaled size.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getWidth(), window.getHeight());
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** A key press clicks key mappings while no screen is open, and otherwise goes to the screen. */
    private void keyPressed(int key) {
        if (key == GLFW_KEY_F2) {
            saveScreenshot();
        } else if (screen == null) {
            KeyMapping.click(key);
        } else {
            screen.keyPressed(key);
        }
    }

    private void saveScreenshot() {
        if (frame == null) return;
        String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS")) + ".png";
        try {
            Path file = Files.createDirectories(Path.of("screenshots")).resolve(name);
            ImageIO.write(frame, "png", file.toFile());
            System.out.println("Saved screenshot as " + name);
        } catch (IOException e) {
            System.err.println("Couldn't save screenshot: " + e);
        }
    }
}
