// Stand-in for Minecraft's Screen: a titled GUI with widgets, laid out by init() and fed mouse and key input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    public final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private boolean initialized;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }


    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        // Re-init goes straight to rebuildWidgets; Minecraft calls the overridable
        // repositionElements and sets initial focus after the first init.
        if (!initialized) init();
        else rebuildWidgets();
        initialized = true;
    }

    protected void init() {}

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
    }


    public void added() {}
    public void removed() {}

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }




    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables)) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }

    // ---- input, dispatched to the children as the game's container event handler does ----
    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    public boolean isDragging() { return dragging; }
    public void setDragging(boolean dragging) { this.dragging = dragging; }

    @Override
    public void setFocused(boolean focused) {}
    @Override
    public boolean isFocused() { return minecraft != null && minecraft.screen == this; }

    public Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children) if (child.isMouseOver(mouseX, mouseY)) return Optional.of(child);
        return Optional.empty();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                if (button == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && isDragging()) {
            setDragging(false);
            if (getFocused() != null) return getFocused().mouseReleased(mouseX, mouseY, button);
        }
        return getChildAt(mouseX, mouseY).filter(l -> l.mouseReleased(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return getFocused() != null && isDragging() && button == 0 && getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return getChildAt(mouseX, mouseY).filter(l -> l.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // No Tab or arrow-key focus moving follows; Minecraft's Screen shifts focus among children
        // for keys the focused one leaves unhandled.
        return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
    }


    // ---- stand-in helpers for runs ----
    /** Stand-in: the widgets of the given class, in the order they were added. */
    public <T> List<T> widgets(Class<T> type) {
        return children.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Stand-in: the buttons whose label reads exactly {@code label}. */
    public List<Button> buttons(String label) {
        return widgets(Button.class).stream().filter(b -> b.getMessage().getString().equals(label)).toList();
    }

    /** Stand-in: the first button whose label reads exactly {@code label}, or null. */
    public Button button(String label) {
        List<Button> found = buttons(label);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stand-in: a left click (press and release) at the centre of the widget, through this screen. */
    public boolean click(AbstractWidget widget) {
        double x = widget.getX() + widget.getWidth() / 2.0;
        double y = widget.getY() + widget.getHeight() / 2.0;
        // Replies the server sends to the click arrive after it, as over the network.
        return net.neoforged.neoforge.network.PacketDistributor.asClientInput(() -> {
            boolean handled = mouseClicked(x, y, 0);
            // The release goes to whatever screen is open by then, as the mouse handler does.
            Screen now = minecraft != null ? minecraft.screen : this;
            if (now != null) now.mouseReleased(x, y, 0);
            return handled;
        });
    }

    /** Stand-in: clicks the first button labelled {@code label}; fails when there is none. */
    public boolean clickButton(String label) {
        Button b = button(label);
        if (b == null) throw new IllegalStateException("No button labelled '" + label + "' on " + getClass().getSimpleName());
        return click(b);
    }
}
