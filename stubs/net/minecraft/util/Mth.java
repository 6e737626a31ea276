// Stand-in for Minecraft's Mth: the game's math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float EPSILON = 1.0E-5F;

    private Mth() {}

    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
    public static int abs(int v) { return Math.abs(v); }
    public static int floorDiv(int a, int b) { return Math.floorDiv(a, b); }
    public static int wrapDegrees(int deg) { int d = deg % 360; if (d >= 180) d -= 360; if (d < -180) d += 360; return d; }
    public static float wrapDegrees(float deg) { float d = deg % 360.0F; if (d >= 180.0F) d -= 360.0F; if (d < -180.0F) d += 360.0F; return d; }
    public static double wrapDegrees(double deg) { double d = deg % 360.0; if (d >= 180.0) d -= 360.0; if (d < -180.0) d += 360.0; return d; }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
    public static double map(double v, double a, double b, double c, double d) { return lerp(inverseLerp(v, a, b), c, d); }
    public static float map(float v, float a, float b, float c, float d) { return lerp(inverseLerp(v, a, b), c, d); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static double lengthSquared(double x, double y) { return x * x + y * y; }
    public static double length(double x, double y) { return Math.sqrt(lengthSquared(x, y)); }
    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }
    public static double length(double x, double y, double z) { return Math.sqrt(lengthSquared(x, y, z)); }
    public static int nextInt(RandomSource r, int min, int max) { return min >= max ? min : r.nextInt(max - min + 1) + min; }
    public static float nextFloat(RandomSource r, float min, float max) { return min >= max ? min : r.nextFloat() * (max - min) + min; }
    public static double nextDouble(RandomSource r, double min, double max) { return min >= max ? min : r.nextDouble() * (max - min) + min; }
    public static int color(float r, float g, float b) { return color(floor(r * 255.0F), floor(g * 255.0F), floor(b * 255.0F)); }
    public static int color(int r, int g, int b) { return (r << 16) + (g << 8) + b; }
}
