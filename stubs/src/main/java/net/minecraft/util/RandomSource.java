// Stand-in for Minecraft's net.minecraft.util.RandomSource: a seeded, repeatable random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public void m_188584_(long next) { random.setSeed(next); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public boolean m_188499_() { return random.nextBoolean(); }
            @Override public double m_188583_() { return random.nextGaussian(); }
        };
    }

    /**
     * Seeds from System.nanoTime alone; Minecraft mixes in its own unique-seed generator.
     */
    static RandomSource m_216327_() { return m_216335_(System.nanoTime()); }

    void m_188584_(long seed);
    int m_188503_(int bound);
    float m_188501_();
    double m_188500_();
    boolean m_188499_();
    double m_188583_();
}
