// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, a maximum length, a filter and a responder.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        onValueChange(text);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
        cursorPos = Math.min(cursorPos, value.length());
    }

    public void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        // Inserts at the cursor with no selection to replace, and cuts to the room left without
        // Minecraft's step back off a high surrogate.
        String s = text.chars().filter(EditBox::allowed).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        if (s.length() > room) s = s.substring(0, room);
        String next = new StringBuilder(value).insert(cursorPos, s).toString();
        if (!filter.test(next)) return;
        value = next;
        cursorPos += s.length();
        onValueChange(value);
    }

    public void deleteChars(int num) {
        if (value.isEmpty()) return;
        // Moves by chars, where Minecraft's EditBox moves by code points and first deletes any
        // selection.
        int target = Math.max(0, Math.min(value.length(), cursorPos + num));
        int from = Math.min(target, cursorPos), to = Math.max(target, cursorPos);
        if (from == to) return;
        String next = new StringBuilder(value).delete(from, to).toString();
        if (!filter.test(next)) return;
        value = next;
        cursorPos = from;
        onValueChange(value);
    }

    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }
    /**
     * The select flag is ignored here, as there is no selection.
     */
    public void moveCursorToStart(boolean select) { cursorPos = 0; }
    public void moveCursorToEnd(boolean select) { cursorPos = value.length(); }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && isEditable;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (!allowed(codePoint)) return false;
        if (isEditable) insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these keys, modifiers ignored; Minecraft's EditBox also selects with Shift, jumps
        // words with Control and handles select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> { if (isEditable) deleteChars(-1); return true; }
            case 261 -> { if (isEditable) deleteChars(1); return true; }
            case 262 -> { setCursorPosition(cursorPos + 1); return true; }
            case 263 -> { setCursorPosition(cursorPos - 1); return true; }
            case 268 -> { moveCursorToStart(false); return true; }
            case 269 -> { moveCursorToEnd(false); return true; }
            default -> { return false; }
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Measured from the value's start, not from the scrolled display start Minecraft uses.
        int inside = (int) mouseX - getX() - (bordered ? 4 : 0);
        setCursorPosition(font.plainSubstrByWidth(value, Math.max(0, inside)).length());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!visible) return false;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Stand-in: focuses the box and types the text character by character, as the keyboard would. */
    public void type(String text) {
        setFocused(true);
        for (char c : text.toCharArray()) charTyped(c, 0);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        int inner = bordered ? width - 8 : width;
        String before = value.substring(0, cursorPos);
        int start = 0;
        while (font.width(before.substring(start)) > inner) start++;
        String shown = font.plainSubstrByWidth(value.substring(start), inner);
        if (!shown.isEmpty()) guiGraphics.drawString(font, shown, textX, textY, isEditable ? textColor : 0x707070);
        if (hint != null && value.isEmpty() && !isFocused()) guiGraphics.drawString(font, hint, textX, textY, 0x808080);
    }

    private static boolean allowed(int c) {
        return c != '§' && c >= ' ' && c != 127;
    }

}
