// Stand-in for Minecraft's net.minecraft.stats.Stats: the statistic types the mod awards.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>();

    /** A kind of statistic with one stat per value. */
    public static final class StatType<T> {
        private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

        public Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>()); }
    }

    /** One counted statistic. */
    public static final class Stat<T> {
    }

    private Stats() {}
}
