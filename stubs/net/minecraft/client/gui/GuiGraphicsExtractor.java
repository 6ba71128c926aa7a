// Stand-in for Minecraft's client, which can't be had here. The renderer is not rebuilt: this draws
// plain rectangles and text into an image of the window.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    /** Fills the rectangle from (x1, y1) to (x2, y2), blending an ARGB color. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Draws the text with its top left at (x, y), in its style's color if it has one. */
    public void text(Font font, Component text, int x, int y, int color) {
        Integer styleColor = text.getStyle().color();
        graphics.setColor(new Color(styleColor == null ? color : 0xFF000000 | styleColor, true));
        graphics.setFont(font.awtFont);
        graphics.drawString(plain(text), x, y + graphics.getFontMetrics().getAscent() - 2);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - graphics.getFontMetrics(font.awtFont).stringWidth(plain(text)) / 2, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        graphics.setClip(null);
    }

    /** The text without its § formatting codes. */
    private static String plain(Component text) {
        return text.getString().replaceAll("§.", "");
    }
}
