// Stand-in for Blaze3D's Window: a fixed-size game window with a GUI scale.
package com.mojang.blaze3d.platform;

/**
 * Size and scale are fixed here, unlike Minecraft's resizable window.
 */
public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() { return (width + guiScale - 1) / guiScale; }
    public int getGuiScaledHeight() { return (height + guiScale - 1) / guiScale; }
}
