package miderix.commandbinds;

/**
 * One key-to-command binding.
 *
 * @param keyCode  GLFW key constant (e.g. GLFW.KEY_F)
 * @param text     Chat message or command string. Starts with '/' for commands.
 * @param label    Short display name shown in the UI row (auto-generated).
 */
public record CommandBind(int keyCode, String text, String label) {

    /** True when the bind should be sent as a server command (/…). */
    public boolean isCommand() {
        // Only the first character is checked, and the check is case-sensitive.
        return text.startsWith("/");
    }

    /** Truncated text for display in the binds list. */
    public String displayText() {
        // Texts over 40 characters become their first 37 plus "...", so the result is never longer
        // than 40.
        return text.length() > 40 ? text.substring(0, 37) + "..." : text;
    }
}
