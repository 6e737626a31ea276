// Stand-in for Minecraft's RenderType: a named kind of geometry that buffers are keyed by.
package net.minecraft.client.renderer;

/**
 * This stub keeps only a name, while the game's render types also carry a vertex format and draw
 * state.
 */
public class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType lines() { return LINES; }

    @Override
    public String toString() { return "RenderType[" + name + "]"; }
}
