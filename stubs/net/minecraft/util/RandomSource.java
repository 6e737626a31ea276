// Stand-in for Minecraft's RandomSource: the game's random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Backed by java.util.Random here; Minecraft returns a LegacyRandomSource seeded by
     * RandomSupport.generateUniqueSeed().
     */
    static RandomSource create() { return new JavaRandomSource(new Random()); }

    int nextInt(int bound);
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
}

final class JavaRandomSource implements RandomSource {
    private final Random random;

    JavaRandomSource(Random random) { this.random = random; }

    @Override public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return random.nextInt(bound);
    }
    @Override public boolean nextBoolean() { return random.nextBoolean(); }
    @Override public float nextFloat() { return random.nextFloat(); }
    @Override public double nextDouble() { return random.nextDouble(); }
}
