// Stand-in for Minecraft's Font: every character 6 px wide, lines 9 px high; § formatting codes take no room.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : strip(text).length() * 6;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        StringBuilder out = new StringBuilder();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) { out.append(c).append(text.charAt(++i)); continue; }
            if (w + 6 > maxWidth) break;
            w += 6;
            out.append(c);
        }
        return out.toString();
    }


    static String strip(String text) {
        return text.replaceAll("§.", "").replace("§", "");
    }
}
