// Stand-in for Minecraft's client and the game server, which can't be had here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/** The connection to the server stand-in, which prints and keeps each message it is sent. */
public class ClientPacketListener {

    /** Every message sent, in order, as "command: …" or "chat: …". */
    public final List<String> received = new ArrayList<>();

    public void sendCommand(String command) {
        receive("command: " + command);
    }

    public void sendChat(String message) {
        receive("chat: " + message);
    }

    private void receive(String message) {
        System.out.println("[Server] " + message);
        received.add(message);
    }
}
