// Stand-in for Minecraft's client, which can't be had here: the player of the joined world.
package net.minecraft.client.player;

public class LocalPlayer {
}
