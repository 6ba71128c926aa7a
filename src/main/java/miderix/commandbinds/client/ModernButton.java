package miderix.commandbinds.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Flat button used throughout the binds screen: a translucent fill that lightens on hover, a thin
 * border and the message centred. The fill stays translucent so the row badges drawn under it show.
 */
public class ModernButton extends Button {

    public ModernButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX();
        int top = getY();
        int right = left + getWidth();
        int bottom = top + getHeight();

        graphics.fill(left, top, right, bottom, isHovered() ? 0x60_FFFFFF : 0x30_FFFFFF);

        // Border
        int borderColor = isHovered() ? 0xC0_FFFFFF : 0x60_FFFFFF;
        graphics.fill(left, top, right, top + 1, borderColor);
        graphics.fill(left, bottom - 1, right, bottom, borderColor);
        graphics.fill(left, top, left + 1, bottom, borderColor);
        graphics.fill(right - 1, top, right, bottom, borderColor);

        graphics.centeredText(Minecraft.getInstance().font, getMessage(),
                left + getWidth() / 2, top + (getHeight() - 8) / 2, 0xFFFFFFFF);
    }
}
