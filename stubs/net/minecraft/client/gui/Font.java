// Stand-in for Minecraft's client, which can't be had here: the game's font is a plain system font.
package net.minecraft.client.gui;

public class Font {

    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 11);
}
