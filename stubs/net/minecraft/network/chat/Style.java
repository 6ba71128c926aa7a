// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.network.chat;

/** How a text is drawn; color is an RGB value, or null for the color the drawer gives. */
public record Style(Integer color) {

    public static final Style EMPTY = new Style(null);

    public Style withColor(int color) {
        return new Style(color);
    }
}
