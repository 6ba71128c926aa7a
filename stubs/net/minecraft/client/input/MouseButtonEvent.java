// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.client.input;

/** A mouse button pressed at a point of the screen; buttonInfo is the GLFW button. */
public record MouseButtonEvent(double x, double y, int buttonInfo) {
}
