// Stand-in for Minecraft's GuiGraphics: records what a screen draws (text, items, fills, blits, tooltips) for a run to read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    public enum Kind { TEXT, FILL, ITEM, BLIT, TOOLTIP }

    /** Stand-in: one recorded draw, in screen coordinates. */
    public record Draw(Kind kind, int x, int y, int width, int height, int color, String text, ItemStack stack, ResourceLocation texture) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GuiGraphics() {
        this(Minecraft.getInstance());
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }

    // ---- shapes ----
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record(Kind.FILL, Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY), color, null, null, null);
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        // Fills solidly with colorFrom alone; Minecraft's fillGradient shades vertically from
        // colorFrom to colorTo.
        fill(minX, minY, maxX, maxY, colorFrom);
    }



    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    // ---- text ----
    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        String shown = Font.strip(text);
        record(Kind.TEXT, x, y, font.width(shown), font.lineHeight, color, shown, null, null);
        return x + font.width(shown) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }


    // ---- items ----
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record(Kind.ITEM, x, y, 16, 16, 0, null, stack.copy(), null);
    }


    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; Minecraft also draws the durability bar and cooldown overlay
        // here.
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    // ---- textures ----
    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        // UV offsets are ignored; Minecraft samples the texture from them, while this records only
        // the on-screen rectangle.
        blitTexture(texture, x, y, width, height);
    }


    private void blitTexture(ResourceLocation texture, int x, int y, int width, int height) {
        String path = "/assets/" + texture.getNamespace() + "/" + texture.getPath();
        // Throws for a texture with no classpath resource; Minecraft instead logs it and draws its
        // missing-texture pattern.
        if (GuiGraphics.class.getResource(path) == null) throw new IllegalStateException("Missing texture: " + texture + " (no resource " + path + ")");
        record(Kind.BLIT, x, y, width, height, 0, null, null, texture);
    }

    // ---- tooltips ----
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    /** As the game builds an item's tooltip: its name, then the lines the item adds in the client level's context. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Only the name and the item's own lines; Minecraft's item tooltip also adds component
        // lines such as enchantments and attributes.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(minecraft.level), lines, TooltipFlag.NORMAL);
        renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        StringBuilder text = new StringBuilder();
        int width = 0;
        for (Component line : lines) {
            if (text.length() > 0) text.append('\n');
            String s = Font.strip(line.getString());
            text.append(s);
            width = Math.max(width, font.width(s));
        }
        // Tooltips draw above everything and ignore the scissor.
        Deque<int[]> saved = new ArrayDeque<>(scissors);
        scissors.clear();
        // Recorded at the mouse offset even past the window edge; Minecraft's default positioner
        // moves tooltips back inside the screen.
        record(Kind.TOOLTIP, mouseX + 12, mouseY - 12, width, lines.size() * 10, 0xFFFFFF, text.toString(), null, null);
        scissors.addAll(saved);
    }

    // ---- clipping ----
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] r = {minX, minY, maxX, maxY};
        int[] outer = scissors.peek();
        if (outer != null) r = new int[] {Math.max(r[0], outer[0]), Math.max(r[1], outer[1]), Math.min(r[2], outer[2]), Math.min(r[3], outer[3])};
        scissors.push(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] r = scissors.peek();
        return r == null || (x >= r[0] && x < r[2] && y >= r[1] && y < r[3]);
    }

    private void record(Kind kind, int x, int y, int width, int height, int color, String text, ItemStack stack, ResourceLocation texture) {
        double[] p = pose.last().transform(x, y, 0);
        int sx = (int) Math.round(p[0]), sy = (int) Math.round(p[1]);
        int[] clip = scissors.peek();
        int[] area = clip != null ? clip : new int[] {0, 0, guiWidth(), guiHeight()};
        if (kind != Kind.TOOLTIP) {
            int right = sx + Math.max(width, 1), bottom = sy + Math.max(height, 1);
            // Clipped away or off the window: nothing is seen, nothing recorded.
            if (right <= area[0] || bottom <= area[1] || sx >= area[2] || sy >= area[3]) return;
        }
        draws.add(new Draw(kind, sx, sy, width, height, color, text, stack, texture));
    }

    // ---- stand-in accessors ----
    public List<Draw> draws(Kind kind) {
        return draws.stream().filter(d -> d.kind() == kind).toList();
    }

    /** Every text shown, in drawing order (tooltips not included). */
    public List<String> texts() {
        return draws.stream().filter(d -> d.kind() == Kind.TEXT).map(Draw::text).toList();
    }


    public List<ItemStack> items() {
        return draws.stream().filter(d -> d.kind() == Kind.ITEM).map(Draw::stack).toList();
    }

    public boolean shows(String text) {
        return draws.stream().anyMatch(d -> d.text() != null && d.text().contains(text));
    }
}
