// Stand-in for Minecraft's KeyMapping: a named key binding with its down state and pending clicks.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public void setDown(boolean value) {
        // Counts presses as clicks; Minecraft's setDown only stores the state.
        if (value && !down) clickCount++;
        down = value;
    }


    public boolean matches(int keysym, int scancode) {
        return keysym != -1 && keysym == key;
    }


}
