// Stand-in for Minecraft's client: the one client with its player, level, open screen, font, options and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window(1280, 720, 3);
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        // A null screen stays null here; Minecraft opens the title screen instead when no level is
        // loaded.
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Stand-in: a new world; drops the screen, player and level. */
    public void reset() {
        if (screen != null) screen.removed();
        screen = null;
        player = null;
        level = null;
        renderBuffers.bufferSource().clear();
        for (KeyMapping key : options.keyMappings) key.setDown(false);
    }

    /** Stand-in: one frame of the open screen drawn at the given mouse position; the draws are recorded. */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    /** Stand-in: a key press and release as the keyboard handler gives them to the open screen. */
    public void pressKey(int key, int modifiers) {
        if (screen != null) screen.keyPressed(key, 0, modifiers);
        if (screen != null) screen.keyReleased(key, 0, modifiers);
    }

    /** Stand-in: types the text on a US keyboard; each character is a key press followed by the typed character. */
    public void type(String text) {
        String shifted = "!@#$%^&*()_+{}|:\"<>?~";
        String base = "1234567890-=[]\\;',./`";
        for (char c : text.toCharArray()) {
            int mods = 0;
            char k = c;
            if (Character.isUpperCase(c)) mods = 1;
            int i = shifted.indexOf(c);
            if (i >= 0) { k = base.charAt(i); mods = 1; }
            int key = Character.isLetter(k) ? Character.toUpperCase(k) : (k >= 32 && k < 127 ? k : -1);
            if (screen != null) screen.keyPressed(key, 0, mods);
            if (screen != null) screen.charTyped(c, mods);
            if (screen != null) screen.keyReleased(key, 0, mods);
        }
    }
}
