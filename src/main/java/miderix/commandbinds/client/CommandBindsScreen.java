/*
 * Screen for managing binds, with an add bar at the top (text field, a key-pick button that opens
 * KeyCaptureScreen, and an Add button), a scrollable list with an edit row and a delete row per
 * bind, and a close button. Row buttons are never registered as widgets; they are kept at
 * unscrolled list positions, shifted up by the scroll offset while drawing, and clicks are shifted
 * down by the same amount before hit-testing them. Every change goes through CommandBindsConfig,
 * after which refreshList rebuilds the rows so that each row's index matches the config list
 * again. savedText and pendingKeyCode carry the add-bar state across init, which runs again each
 * time this screen is shown.
 */
package miderix.commandbinds.client;

import miderix.commandbinds.CommandBind;
import miderix.commandbinds.CommandBindsConfig;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Main management screen with support for:
 * <ul>
 *   <li>Mouse wheel scrolling over the list area.</li>
 *   <li>Editing existing binds (click the row body).</li>
 *   <li>Deleting binds (click the delete button).</li>
 *   <li>Adding new binds (text field + key capture button + "Add" button).</li>
 * </ul>
 */
public class CommandBindsScreen extends Screen {

    /**
     * The panel is centred, so its left edge is width/2 - 250; on an 854-wide window that is 177.
     */
    private static final int PANEL_WIDTH = 500;
    /**
     * This is the title's y; the input label sits 18 below it, at 48.
     */
    private static final int PANEL_MARGIN = 30;

    /**
     * This is list-space y of row 0; row i starts at 110 + 32 * i, and the clip box starts 4 above
     * it, at 106.
     */
    private static final int LIST_START_Y = 110;
    private static final int LIST_PADDING = 4;
    /**
     * Row pitch is 32 while row buttons are 28 tall, leaving a 4-pixel gap that no click hits.
     */
    private static final int ITEM_HEIGHT = 32;

    /**
     * The text field is rebuilt by every init, so its value is copied to savedText before leaving
     * for the key capture screen.
     */
    private EditBox textField;
    private ModernButton bindKeyButton;
    private ModernButton addButton;

    /**
     * These two lists run in parallel, and index i in each belongs to bind i in
     * CommandBindsConfig.getBinds(); because they are not widgets, Screen's own drawing and click
     * handling skip them.
     */
    private final List<ModernButton> editButtons = new ArrayList<>();
    private final List<ModernButton> deleteButtons = new ArrayList<>();

    /**
     * A value of -1 means no key has been picked yet; tryAddBind checks for it, and the capture
     * callback and editBind set it.
     */
    private int pendingKeyCode = -1;

    // Scroll state
    private double scrollOffset = 0;
    /**
     * This is rows times 32, set in refreshList and read by maxScroll.
     */
    private int totalContentHeight;

    private String savedText = "";

    public CommandBindsScreen() {
        super(Component.translatable("screen.commandbinds.title"));
    }

    @Override
    protected void init() {
        // init runs again whenever the screen is shown, for example on return from key capture, so
        // old widgets and rows are dropped first to avoid duplicates, and the list scrolls back to
        // the top.
        clearWidgets();
        editButtons.clear();
        deleteButtons.clear();
        scrollOffset = 0;

        int cx = this.width / 2;
        int panelL = cx - PANEL_WIDTH / 2;

        // ── "Add new bind" section at top ─────────────────────────────────────
        this.textField = new EditBox(
                this.minecraft.font,
                panelL + 10, 60, 260, 20,
                Component.translatable("screen.commandbinds.text_hint")
        );
        this.textField.setMaxLength(256);
        this.textField.setHint(Component.translatable("screen.commandbinds.text_hint"));
        // This restores text that was typed before the key capture screen replaced this one.
        this.textField.setValue(savedText);
        addRenderableWidget(this.textField);

        this.bindKeyButton = new ModernButton(
                panelL + PANEL_WIDTH - 220, 60, 120, 20,
                keyButtonLabel(),
                btn -> {
                    // The text is kept here because going to the capture screen and back re-runs
                    // init, which creates a fresh field.
                    savedText = this.textField.getValue();
                    // The capture screen runs this callback before it calls setScreen(parent), so
                    // the init that follows already builds the key button label from the new code.
                    this.minecraft.setScreen(new KeyCaptureScreen(this, code -> {
                        this.pendingKeyCode = code;
                    }));
                }
        );
        addRenderableWidget(this.bindKeyButton);

        this.addButton = new ModernButton(
                panelL + PANEL_WIDTH - 90, 60, 80, 20,
                Component.translatable("screen.commandbinds.add"),
                btn -> tryAddBind()
        );
        addRenderableWidget(this.addButton);

        // Close button at the very bottom of the screen
        addRenderableWidget(new ModernButton(
                cx - 60, this.height - 38, 120, 22,
                Component.translatable("screen.commandbinds.close"),
                btn -> {
                    // Every add or remove has already been written by CommandBindsConfig; this
                    // writes the current list once more before closing.
                    CommandBindsConfig.save();
                    // With no screen open, the client tick handler starts firing binds again.
                    this.minecraft.setScreen(null);
                }
        ));

        refreshList();
    }

    // ── List helpers ──────────────────────────────────────────────────────────

    public void refreshList() {
        // Each button captures its row index, so the rows are rebuilt from scratch after every
        // change to the config list.
        editButtons.clear();
        deleteButtons.clear();
        int panelL = (this.width - PANEL_WIDTH) / 2;

        List<CommandBind> binds = CommandBindsConfig.getBinds();
        for (int i = 0; i < binds.size(); i++) {
            final CommandBind bind = binds.get(i);
            // Y is stored in list space, not screen space; for example, row 2 sits at 174 whatever
            // the scroll.
            int rowY = LIST_START_Y + i * ITEM_HEIGHT;
            final int idx = i;

            // The edit button runs from panelL+10 to panelL+420, and the delete button from
            // panelL+428 to panelL+486.
            ModernButton editBtn = new ModernButton(
                    panelL + 10, rowY, PANEL_WIDTH - 90, 28,
                    buildRowLabel(bind),
                    btn -> editBind(idx)
            );
            editButtons.add(editBtn);

            ModernButton delBtn = new ModernButton(
                    panelL + PANEL_WIDTH - 72, rowY, 58, 28,
                    Component.translatable("screen.commandbinds.delete")
                            .copy().withStyle(s -> s.withColor(0xFF5555)),
                    btn -> {
                        // Later binds move up one place, so refreshList recreates the rows to give
                        // them their new indexes.
                        CommandBindsConfig.removeBind(idx);
                        refreshList();
                    }
            );
            deleteButtons.add(delBtn);
        }

        // maxScroll may now be lower than before, because the list can have shrunk.
        totalContentHeight = binds.size() * ITEM_HEIGHT;
        // A shorter list lowers maxScroll, so the offset is brought back within it.
        scrollOffset = Math.min(scrollOffset, maxScroll());
    }

    private Component buildRowLabel(CommandBind bind) {
        // The key name comes from the KEYSYM display name; the § codes colour the key yellow, then
        // a green slash for commands or a grey T for chat, then the text in white, cut to 40
        // characters by displayText.
        String keyName = InputConstants.Type.KEYSYM.getOrCreate(bind.keyCode())
                .getDisplayName().getString();
        String icon = bind.isCommand() ? "§a/§r" : "§7T§r";
        return Component.literal(String.format("§e[%s]§r  %s  §f%s", keyName, icon, bind.displayText()));
    }

    // ── Key picker button ─────────────────────────────────────────────────────

    private Component keyButtonLabel() {
        // Until a key is captured the button shows the pick-key prompt; after that it shows the
        // key name in green.
        if (pendingKeyCode < 0) {
            return Component.translatable("screen.commandbinds.pick_key");
        }
        String name = InputConstants.Type.KEYSYM.getOrCreate(pendingKeyCode)
                .getDisplayName().getString();
        return Component.literal("§a" + name);
    }

    // ── Add logic ─────────────────────────────────────────────────────────────

    private void tryAddBind() {
        String text = this.textField.getValue().trim();
        // Text that is empty after trimming, or no picked key, means the click does nothing.
        if (text.isEmpty() || pendingKeyCode < 0) return;

        // Removing any bind on this key first keeps one bind per key, so adding on a key that is
        // already used replaces its bind; this call and addBind each save.
        CommandBindsConfig.removeByKey(pendingKeyCode);

        // The label is cut at 30 characters; for example, 35 characters become the first 27 plus
        // "...".
        String label = text.length() > 30 ? text.substring(0, 27) + "..." : text;
        CommandBindsConfig.addBind(new CommandBind(pendingKeyCode, text, label));

        // The add bar is cleared, the key resets to unpicked, and the button label is updated to
        // match.
        this.textField.setValue("");
        this.savedText = "";
        this.pendingKeyCode = -1;
        this.bindKeyButton.setMessage(keyButtonLabel());

        refreshList();
    }

    // ── Edit ──────────────────────────────────────────────────────────────────

    private void editBind(int index) {
        List<CommandBind> binds = CommandBindsConfig.getBinds();
        // The index is checked again because it was captured when the rows were built.
        if (index < 0 || index >= binds.size()) return;
        CommandBind bind = binds.get(index);

        // Remove the old bind, then fill the add-bar fields so the user can retype
        CommandBindsConfig.removeBind(index);
        // The bind stays out of the config until Add is pressed again; its key and text are placed
        // in the add bar for changing.
        pendingKeyCode = bind.keyCode();
        savedText = bind.text();
        this.textField.setValue(savedText);
        this.bindKeyButton.setMessage(keyButtonLabel());
        refreshList();
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dark translucent overlay
        graphics.fill(0, 0, width, height, 0x88_000000);

        int cx = this.width / 2;
        int panelL = cx - PANEL_WIDTH / 2;
        int panelR = cx + PANEL_WIDTH / 2;

        // Title
        graphics.centeredText(this.minecraft.font, this.title, cx, PANEL_MARGIN, 0xFFFFFFFF);

        // "Add new bind" label
        graphics.text(this.minecraft.font,
                Component.translatable("screen.commandbinds.input_label"),
                panelL + 10, PANEL_MARGIN + 18, 0xFFAAAAAA);

        // Add-bar widgets (fixed positions, drawn before scissor)
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // ── Scrollable list ───────────────────────────────────────────────────
        int clipTop = LIST_START_Y - LIST_PADDING;
        // The list ends 50 above the bottom, just above the close button at height - 38.
        int clipBottom = this.height - 50;

        // Panel background
        graphics.fill(panelL + LIST_PADDING, clipTop,
                panelR - LIST_PADDING, clipBottom, 0xA0_111111);

        // Border
        int borderColor = 0x60_FFFFFF;
        // The four 1-pixel fills draw the top, bottom, left and right edges of the list box.
        graphics.fill(panelL + LIST_PADDING, clipTop, panelR - LIST_PADDING, clipTop + 1, borderColor);
        graphics.fill(panelL + LIST_PADDING, clipBottom - 1, panelR - LIST_PADDING, clipBottom, borderColor);
        graphics.fill(panelL + LIST_PADDING, clipTop, panelL + LIST_PADDING + 1, clipBottom, borderColor);
        graphics.fill(panelR - LIST_PADDING - 1, clipTop, panelR - LIST_PADDING, clipBottom, borderColor);

        // If there are no rows, a centred empty-list message is drawn in the middle of the clip
        // box.
        if (editButtons.isEmpty()) {
            graphics.centeredText(this.minecraft.font,
                    Component.translatable("screen.commandbinds.empty"),
                    cx, clipTop + (clipBottom - clipTop) / 2 - 4, 0xFF666666);
        }

        // ── Scissor for list items ────────────────────────────────────────────
        graphics.enableScissor(panelL + LIST_PADDING, clipTop,
                panelR - LIST_PADDING, clipBottom);

        // The offset is a double because wheel steps are scaled, but drawing uses whole pixels.
        int scroll = (int) scrollOffset;

        // Buttons are drawn at their screen positions, so they get the mouse's screen Y; outside
        // the list no row is hovered
        int adjustedMouseY = (mouseY >= clipTop && mouseY <= clipBottom)
                ? mouseY
                : -9999;

        for (int i = 0; i < editButtons.size(); i++) {
            ModernButton eBtn = editButtons.get(i);
            ModernButton dBtn = deleteButtons.get(i);

            // Only render if at least partially visible
            int screenY = eBtn.getY() - scroll;
            // Rows outside the clip box are skipped; for example, at height 300 the clip box ends
            // at 250, so at scroll 0 row 5 (y 270) is skipped.
            if (screenY + ITEM_HEIGHT < clipTop || screenY > clipBottom) continue;

            // Colored key badge indicator on the left
            CommandBind bind = CommandBindsConfig.getBinds().get(i);
            // The badge is green for commands and blue for chat messages.
            int badgeColor = bind.isCommand() ? 0x80_44AA44 : 0x80_4444AA;
            graphics.fill(panelL + 10, screenY, panelL + 14, screenY + ITEM_HEIGHT - 4, badgeColor);

            // Temporarily set Y to screen-space position, then restore
            eBtn.setY(screenY);
            eBtn.extractRenderState(graphics, mouseX, adjustedMouseY, partialTick);
            eBtn.setY(screenY + scroll);

            dBtn.setY(screenY);
            dBtn.extractRenderState(graphics, mouseX, adjustedMouseY, partialTick);
            dBtn.setY(screenY + scroll);
        }

        // The scissor is turned off before the scrollbar, which is drawn inside the list box.
        graphics.disableScissor();

        // ── Scrollbar ─────────────────────────────────────────────────────────
        renderScrollbar(graphics, panelR - LIST_PADDING - 4, clipTop, 4, clipBottom - clipTop);
    }

    /**
     * The thumb length follows the visible share of the list but is never below 20; for example,
     * with h=144 and max=112 the thumb is 144*144/256 = 81, and at an offset of 56 it starts 31
     * below y.
     */
    private void renderScrollbar(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        double max = maxScroll();
        // When all rows fit, maxScroll is 0 and no scrollbar is drawn.
        if (max <= 0) return;

        int thumbH = Math.max(20, (int) (h * h / (h + max)));
        int thumbY = y + (int) ((scrollOffset / max) * (h - thumbH));

        graphics.fill(x, y, x + w, y + h, 0x40_FFFFFF);
        graphics.fill(x, thumbY, x + w, thumbY + thumbH, 0xA0_FFFFFF);
    }

    // ── Scroll ────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel unit moves the list 20 pixels, and scrolling down (a negative amount) raises
        // the offset; the result is clamped to 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(scrollOffset - verticalAmount * 20, maxScroll()));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The add-bar and close widgets are registered, so super handles them first; row buttons
        // are reached only when super does not take the click.
        if (super.mouseClicked(event, doubleClick)) return true;

        double mouseX = event.x();
        double mouseY = event.y();

        int clipTop = LIST_START_Y - LIST_PADDING;
        int clipBottom = this.height - 50;
        // Clicks above or below the list box go to no row, even when a scrolled row lies there in
        // list space.
        if (mouseY < clipTop || mouseY > clipBottom) return false;

        // Adjust mouse Y to account for scroll; the row buttons get the click at this list position
        double adjY = mouseY + scrollOffset;

        // Check delete buttons first
        for (ModernButton btn : deleteButtons) {
            // Adding the offset turns screen Y into list Y; for example, a click at 150 with
            // offset 40 becomes 190, inside row 2 (174 to 202).
            if (isButtonHit(btn, mouseX, adjY)) {
                // A new event carries the list-space Y so that the button's own bounds check
                // agrees with its stored position.
                btn.mouseClicked(new MouseButtonEvent(mouseX, adjY, event.buttonInfo()), doubleClick);
                return true;
            }
        }
        // Then edit buttons
        for (ModernButton btn : editButtons) {
            if (isButtonHit(btn, mouseX, adjY)) {
                btn.mouseClicked(new MouseButtonEvent(mouseX, adjY, event.buttonInfo()), doubleClick);
                return true;
            }
        }

        // A click inside the list box that hits no row is not consumed.
        return false;
    }

    /**
     * The bounds are half-open, so a point on a button's right or bottom edge does not count as a
     * hit.
     */
    private boolean isButtonHit(ModernButton btn, double mx, double my) {
        return mx >= btn.getX() && mx < btn.getX() + btn.getWidth()
                && my >= btn.getY() && my < btn.getY() + btn.getHeight();
    }

    private double maxScroll() {
        // The visible list height is height - 156; at height 300 that is 144, so 8 rows (256) give
        // a maximum scroll of 112.
        int listH = this.height - 50 - (LIST_START_Y - LIST_PADDING);
        return Math.max(0, totalContentHeight - listH);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false lets the game keep running while the screen is open.
        return false;
    }
}
