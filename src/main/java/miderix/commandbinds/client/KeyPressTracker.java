package miderix.commandbinds.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which keys are currently held to fire each bind only once per press.
 */
final class KeyPressTracker {

    /**
     * Keyed by key code only, so when two binds share a key, only the first one in list order
     * fires.
     */
    private static final Set<Integer> held = new HashSet<>();

    private KeyPressTracker() {}

    /**
     * Returns {@code true} if the key just went from "up" to "down"
     * (rising edge).
     */
    static boolean risingEdge(int keyCode) {
        // add returns true only when the key was not already held.
        return held.add(keyCode);
    }

    /** Clears the held flag for a key that has been released. */
    static void release(int keyCode) {
        held.remove(keyCode);
    }
}
