package miderix.commandbinds.client;

import miderix.commandbinds.CommandBind;
import miderix.commandbinds.CommandBinds;
import miderix.commandbinds.CommandBindsConfig;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point.
 *
 * <p>Loads the config, then:</p>
 * <ul>
 *   <li>Registers the "Open Command Binds" keybind (default: V).</li>
 *   <li>Polls every bound key each client tick and sends the command / chat message
 *       on a rising edge (key just pressed, not held).</li>
 * </ul>
 */
public class CommandBindsClient implements ClientModInitializer {

    /** Key that opens the management screen. Rebindable in Controls. */
    private static KeyMapping openMenuKey;

    @Override
    public void onInitializeClient() {
        CommandBindsConfig.load();
        CommandBinds.LOGGER.info("[CommandBinds] Client initialized, {} bind(s) loaded.",
                CommandBindsConfig.getBinds().size());

        // Registered once at startup; the translation key names the entry shown in Controls.
        openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.commandbinds.openmenu",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V,
                KeyMapping.Category.MISC
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each call takes one queued press, so the menu opens at most once per tick.
            if (openMenuKey.consumeClick()) {
                client.setScreen(new CommandBindsScreen());
            }

            // Don't fire binds while a screen is open or player isn't in world
            if (client.screen != null || client.player == null) return;

            // sendBind does not change the list, so iterating the view here does not throw.
            for (CommandBind bind : CommandBindsConfig.getBinds()) {
                // keyCode is a raw GLFW key read from the window, so binds fire whatever the
                // vanilla key mappings are.
                boolean pressed = InputConstants.isKeyDown(client.getWindow(), bind.keyCode());
                // Releases are only seen while no screen is open. A key still held when a screen
                // closes fires again only after it is let go.
                if (!pressed) {
                    KeyPressTracker.release(bind.keyCode());
                    continue;
                }
                // Fires on the first pressed tick only; later ticks return false while the key
                // stays down.
                if (KeyPressTracker.risingEdge(bind.keyCode())) {
                    sendBind(client, bind);
                }
            }
        });
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    /** Dispatches the bind as a chat message or a server command. */
    private static void sendBind(Minecraft client, CommandBind bind) {
        // The connection is null when no server is joined.
        if (client.player == null || client.getConnection() == null) return;

        // Trimmed, so whitespace-only text sends nothing and " /cmd" goes as a command.
        String text = bind.text().trim();
        if (text.isEmpty()) return;

        if (text.startsWith("/")) {
            // Strip the leading "/" before sending  (sendCommand takes without slash)
            client.getConnection().sendCommand(text.substring(1));
        } else {
            client.getConnection().sendChat(text);
        }
    }
}
