/*
 * Drives the mod end to end through one shared game instance, started once in start(), which also
 * records the config file that starting writes. A java.awt.Robot presses real OS keys, which reach
 * GLFW and the mod only when a tick polls events. Clicks and scrolls are handed straight to the
 * open screen at fixed coordinates. The game, the binds and the config file on disk persist
 * between tests, so each test first calls seed to close any screen and replace the binds.
 * openScreen works only while no screen is open, because the host routes keys to key mappings only
 * then.
 */
package miderix.commandbinds;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.List;

import miderix.commandbinds.client.CommandBindsScreen;
import miderix.commandbinds.client.KeyCaptureScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The mod's jobs, run in the game stand-in as its main starts it: keys are pressed for real, and
 * clicks go through the screen's handlers at the points where its widgets are drawn (854×480).
 */
class CommandBindsTest {

    /**
     * GLFW codes for the expected binds. The Robot presses AWT VK codes, and the assertions rely
     * on VK_H arriving as GLFW_KEY_H.
     */
    static final int H = GLFW.GLFW_KEY_H;
    static final int G = GLFW.GLFW_KEY_G;

    static Minecraft minecraft;
    static Robot robot;
    /**
     * Read once in start(), before any test has rewritten the file.
     */
    static String configAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Removing the file first means the read below sees the file that starting the game
        // created, not one left over from an earlier run.
        Files.deleteIfExists(CommandBindsConfig.CONFIG_PATH);
        minecraft = Minecraft.start();
        configAtStart = Files.readString(CommandBindsConfig.CONFIG_PATH);
        robot = new Robot();
        robot.mouseMove(400, 300);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // The 30 ms wait gives the Robot's OS events time to reach GLFW before tick() polls
            // them.
            robot.delay(30);
            minecraft.tick();
        }
    }

    static void press(int awtKey) {
        // The key is held for three ticks and then released for three more, so the press and the
        // release are each polled before the caller goes on.
        robot.keyPress(awtKey);
        ticks(3);
        robot.keyRelease(awtKey);
        ticks(3);
    }

    static void click(int x, int y) {
        // Left button (0), sent to the screen's handler directly. It needs an open screen, since
        // minecraft.screen is null otherwise.
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** Starts in the world with these binds and no screen open. */
    static void seed(CommandBind... binds) {
        // The screen is closed before the binds are replaced. The two ticks let queued input and
        // the end-of-tick listeners run on the new binds before the test acts.
        minecraft.setScreen(null);
        CommandBindsConfig.setBinds(List.of(binds));
        ticks(2);
    }

    static void openScreen() {
        // V is the menu key, as checked in startCreatesTheConfigAndRegistersTheMenuKey.
        press(KeyEvent.VK_V);
        assertInstanceOf(CommandBindsScreen.class, minecraft.screen);
    }

    static void type(String text) {
        // Clicking the text field focuses it, so the screen forwards the typed code points to it.
        click(300, 70);
        text.codePoints().forEach(minecraft.screen::charTyped);
    }

    static void pickKey(int awtKey) {
        // The key button opens the capture screen. The next key pressed ends the capture.
        click(517, 70);
        assertInstanceOf(KeyCaptureScreen.class, minecraft.screen);
        press(awtKey);
    }

    static void clickAdd() {
        click(627, 70);
    }

    static void clickRow(int row) {
        // Rows start at y 120 and are 32 px apart, so row 2 is clicked at y 184.
        click(300, 120 + row * 32);
    }

    static void clickDelete(int row) {
        click(634, 120 + row * 32);
    }

    static List<CommandBind> binds() {
        // A copy, so later changes to the binds do not alter the list being asserted.
        return List.copyOf(CommandBindsConfig.getBinds());
    }

    static String savedFile() throws Exception {
        return Files.readString(CommandBindsConfig.CONFIG_PATH);
    }

    static List<String> received() {
        // Each message the connection sends is logged as "command: …" or "chat: …".
        return minecraft.getConnection().received;
    }

    // ── One test a job ───────────────────────────────────────────────────────

    @Test
    void startCreatesTheConfigAndRegistersTheMenuKey() {
        // The file was deleted before start, so starting must write an empty binds array.
        assertEquals(0, JsonParser.parseString(configAtStart).getAsJsonObject().getAsJsonArray("binds").size());
        assertTrue(KeyMapping.ALL.stream().anyMatch(
                m -> m.name.equals("key.commandbinds.openmenu") && m.keyCode == GLFW.GLFW_KEY_V));
    }

    @Test
    void vOpensTheBindsScreen() {
        seed();
        openScreen();
    }

    @Test
    void keyPromptSetsThePendingKeyOrGoesBackOnEscape() {
        seed();
        openScreen();
        CommandBindsScreen screen = (CommandBindsScreen) minecraft.screen;
        type("/home");
        // Escape leaves capture and returns to the same screen object. Adding then stores nothing,
        // because no key was set.
        pickKey(KeyEvent.VK_ESCAPE);
        assertSame(screen, minecraft.screen);
        clickAdd();
        assertEquals(List.of(), binds());

        // H sets the pending key, and the bind's label comes out equal to its text.
        pickKey(KeyEvent.VK_H);
        assertSame(screen, minecraft.screen);
        clickAdd();
        assertEquals(List.of(new CommandBind(H, "/home", "/home")), binds());
    }

    @Test
    void addListsAndSavesABindAndReplacesOneOnTheSameKey() throws Exception {
        seed();
        openScreen();
        pickKey(KeyEvent.VK_H);
        clickAdd();
        // A key with no text adds nothing.
        assertEquals(List.of(), binds(), "no text");

        type("/home");
        pickKey(KeyEvent.VK_H);
        clickAdd();
        assertEquals(List.of(new CommandBind(H, "/home", "/home")), binds());
        // The add is written to disk at once.
        assertTrue(savedFile().contains("/home"));

        type("/spawn");
        pickKey(KeyEvent.VK_H);
        clickAdd();
        // A second add on H replaces the first bind rather than adding a second one.
        assertEquals(List.of(new CommandBind(H, "/spawn", "/spawn")), binds());

        seed();
        openScreen();
        type("hello");
        clickAdd();
        assertEquals(List.of(), binds(), "no key");
    }

    @Test
    void clickingARowTakesItOutToEditAndAddPutsItBack() throws Exception {
        seed(new CommandBind(H, "/home", "home"), new CommandBind(G, "hello", "hello"));
        openScreen();
        // Clicking a row removes its bind from the list and from the file, ready for editing.
        clickRow(0);
        assertEquals(List.of(new CommandBind(G, "hello", "hello")), binds());
        assertFalse(savedFile().contains("/home"));

        clickAdd();
        // Adding it back puts the bind last, with its label rebuilt from the text, so the custom
        // label "home" becomes "/home".
        assertEquals(List.of(new CommandBind(G, "hello", "hello"), new CommandBind(H, "/home", "/home")), binds());
    }

    @Test
    void deleteRemovesThatBind() throws Exception {
        seed(new CommandBind(H, "/home", "/home"), new CommandBind(G, "hello", "hello"));
        openScreen();
        clickDelete(0);
        assertEquals(List.of(new CommandBind(G, "hello", "hello")), binds());
        assertFalse(savedFile().contains("/home"));
    }

    @Test
    void closeSavesAndShowsNoScreen() throws Exception {
        seed(new CommandBind(H, "/home", "/home"));
        openScreen();
        // Deleting the file proves that the close button at (427, 450) writes the file afresh.
        Files.delete(CommandBindsConfig.CONFIG_PATH);
        click(427, 450);
        assertNull(minecraft.screen);
        assertTrue(savedFile().contains("/home"));
    }

    @Test
    void boundKeysSendTheirCommandOrChatOncePerPress() {
        seed(new CommandBind(H, "/home", "/home"), new CommandBind(G, "hello", "hello"));
        int before = received().size();
        robot.keyPress(KeyEvent.VK_H);
        // H is held for six ticks yet sends only once.
        ticks(6);
        robot.keyRelease(KeyEvent.VK_H);
        press(KeyEvent.VK_G);
        // A leading slash sends a command without the slash. Other text goes to chat.
        assertEquals(List.of("command: home", "chat: hello"), received().subList(before, received().size()));

        openScreen();
        // With the binds screen open, H goes to the screen, so nothing new is sent.
        press(KeyEvent.VK_H);
        assertEquals(before + 2, received().size());
    }

    @Test
    void bindsInTheFileAreLoaded() throws Exception {
        // 72 and 71 are the GLFW codes of H and G. The second entry has no label, so its text
        // becomes the label.
        Files.writeString(CommandBindsConfig.CONFIG_PATH,
                "{\"binds\": [{\"keyCode\": 72, \"text\": \"/home\", \"label\": \"Home\"}, {\"keyCode\": 71, \"text\": \"hi\"}]}");
        CommandBindsConfig.load();
        assertEquals(List.of(new CommandBind(H, "/home", "Home"), new CommandBind(G, "hi", "hi")), binds());
    }

    @Test
    void aScrolledRowsDeleteRemovesTheBindUnderThePointer() {
        CommandBind[] twelve = new CommandBind[12];
        for (int i = 0; i < twelve.length; i++) {
            // Keys A to L, one per row.
            twelve[i] = new CommandBind(GLFW.GLFW_KEY_A + i, "bind " + i, "bind " + i);
        }
        seed(twelve);
        openScreen();
        for (int step = 0; step < 3; step++) {
            // A negative vertical amount scrolls the list down.
            minecraft.screen.mouseScrolled(400, 300, 0, -1);
        }
        // Three wheel steps of 20 pixels move the last row, row 11, up by 60.
        click(634, 120 + 11 * 32 - 60);
        // Only the last bind, row 11, is removed.
        assertEquals(List.of(twelve).subList(0, 11), binds());
    }

    // ── Rules that the jobs rest on ───────────────────────────────────────────

    @Test
    void bindIsACommandOnALeadingSlashAndShowsAtMost40Characters() {
        assertTrue(new CommandBind(H, "/home", "").isCommand());
        // The slash must be the very first character. Compare textIsTrimmedBeforeSending, where "
        // /cmd" is still sent as a command.
        assertFalse(new CommandBind(H, " /home", "").isCommand());
        String forty = "a".repeat(40);
        assertEquals(forty, new CommandBind(H, forty, "").displayText());
        // 41 characters are cut to 37 plus "...", which is 40 in all.
        assertEquals("a".repeat(37) + "...", new CommandBind(H, forty + "b", "").displayText());
    }

    @Test
    void addedLabelsAreCutAfter30Characters() {
        seed();
        openScreen();
        String thirty = "b".repeat(30);
        type(thirty);
        pickKey(KeyEvent.VK_H);
        clickAdd();
        type(thirty + "c");
        pickKey(KeyEvent.VK_G);
        clickAdd();
        // The 31-character label becomes 27 characters plus "...", which is 30 in all.
        assertEquals(List.of(thirty, "b".repeat(27) + "..."), binds().stream().map(CommandBind::label).toList());
    }

    @Test
    void textIsTrimmedBeforeSending() {
        // Blank text sends nothing. " /cmd" is trimmed to "/cmd" and sent as the command "cmd".
        seed(new CommandBind(H, "   ", "   "), new CommandBind(G, " /cmd", " /cmd"));
        int before = received().size();
        press(KeyEvent.VK_H);
        press(KeyEvent.VK_G);
        assertEquals(List.of("command: cmd"), received().subList(before, received().size()));
    }

    @Test
    void configLoadsWhatItCanAndWritesNothingForABadIndex() throws Exception {
        seed(new CommandBind(H, "/home", "/home"));
        Files.delete(CommandBindsConfig.CONFIG_PATH);
        // Index 1 does not exist when there is one bind, so no file is written.
        CommandBindsConfig.removeBind(1);
        assertFalse(Files.exists(CommandBindsConfig.CONFIG_PATH));

        Files.writeString(CommandBindsConfig.CONFIG_PATH,
                "{\"binds\": [{\"keyCode\": 72, \"text\": \"a\"}, {\"text\": \"b\"}, {\"keyCode\": 71, \"text\": \"c\"}]}");
        CommandBindsConfig.load();
        // The entry without a keyCode stops the load, so "c" after it is dropped as well.
        assertEquals(List.of(new CommandBind(H, "a", "a")), binds());

        Files.writeString(CommandBindsConfig.CONFIG_PATH, "");
        CommandBindsConfig.load();
        // An empty file loads as no binds.
        assertEquals(List.of(), binds());
    }
}
