// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A widget that calls its OnPress when clicked; subclasses draw it in extractContents. */
public abstract class Button extends AbstractWidget {

    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
                     CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    /** What a screen reader says of the button; there is no narrator here. */
    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> message);
    }
}
