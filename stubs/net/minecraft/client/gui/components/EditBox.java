// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field; its screen hands it typed characters and Backspace while it is focused. */
public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(int codePoint) {
        // This stub appends at the end, with no cursor or character filtering. The game's box
        // inserts at the cursor.
        setValue(value + Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // Only Backspace is handled here. The game's box also takes arrows and Delete.
        if (key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x - 1, y - 1, x + getWidth() + 1, y + getHeight() + 1, 0xFFA0A0A0);
        graphics.fill(x, y, x + getWidth(), y + getHeight(), 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null;
        graphics.text(font, showHint ? hint : Component.literal(value), x + 4, y + (getHeight() - 8) / 2,
                showHint ? 0xFF707070 : 0xFFE0E0E0);
    }
}
