package miderix.commandbinds.client;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Displays a prompt asking the player to press any key.
 * Once a key is detected by polling, the callback is fired
 * and the parent screen is restored.
 */
public class KeyCaptureScreen extends Screen {

    /**
     * Shown again both on capture and on cancel; its init then runs and shows the chosen key.
     */
    private final Screen parent;
    private final IntConsumer callback;

    public KeyCaptureScreen(Screen parent, IntConsumer callback) {
        super(Component.translatable("screen.commandbinds.capture_title"));
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * Only the prompt is drawn, since this screen has no widgets.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dark overlay
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        int cx = this.width / 2;
        int cy = this.height / 2;

        graphics.centeredText(this.minecraft.font, this.title, cx, cy - 20, 0xFFFFFFFF);
        graphics.centeredText(this.minecraft.font,
                Component.translatable("screen.commandbinds.capture_hint"),
                cx, cy, 0xFFAAAAAA);
    }

    /**
     * Polls every GLFW keyboard key each tick and takes the first one pressed.
     * Escape cancels without changing anything.
     */
    @Override
    public void tick() {
        // Reads the current GLFW context, which is the game window when tick runs.
        long handle = GLFW.glfwGetCurrentContext();
        // Scans GLFW_KEY_SPACE up to GLFW_KEY_LAST, so mouse buttons are never captured. With
        // several keys down, the lowest code wins.
        for (int key = GLFW.GLFW_KEY_SPACE; key <= GLFW.GLFW_KEY_LAST; key++) {
            if (GLFW.glfwGetKey(handle, key) == GLFW.GLFW_PRESS) {
                if (key == GLFW.GLFW_KEY_ESCAPE) {
                    // Cancel — go back without changing anything
                    this.minecraft.setScreen(parent);
                    return;
                }
                // The callback runs before the parent screen is shown again.
                callback.accept(key);
                this.minecraft.setScreen(parent);
                return;
            }
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape has to reach tick(); the default handling would close to no screen at all.
        return false; // handled in tick()
    }
}
