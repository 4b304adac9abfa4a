package com.example.examplemod.hybrid;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.Level;

/**
 * Flower hints a dancing Honeyhorn gives the bees around it: a hinted bee flies to its flower until
 * the hint expires or the bee turns angry.
 */
final class HybridBeeHints {
    private static final int LIFETIME = 100;
    private static final Map<Level, Map<UUID, Hint>> HINTS = new WeakHashMap<>();

    private record Hint(BlockPos flower, long expires) {
    }

    private static Map<UUID, Hint> hints(Level level) {
        Map<UUID, Hint> hints = HINTS.computeIfAbsent(level, key -> new HashMap<>());
        // A hint whose expiry has come is gone.
        hints.values().removeIf(hint -> hint.expires <= level.m_46467_());
        return hints;
    }

    static Goal goal(Bee bee) {
        return new Goal() {
            { m_7021_(EnumSet.of(Flag.MOVE)); }

            private Hint hint() {
                return bee.m_21660_() ? null : hints(bee.m_9236_()).get(bee.m_20148_());
            }

            @Override
            public boolean m_8036_() { return hint() != null; }

            @Override
            public void m_8037_() {
                Hint hint = hint();
                if (hint != null) bee.m_21573_().m_26519_(hint.flower.m_123341_() + 0.5, hint.flower.m_123342_() + 0.5, hint.flower.m_123343_() + 0.5, 1.0);
            }

            @Override
            public void m_8041_() { bee.m_21573_().m_26573_(); }
        };
    }

    /** By day in clear weather, calm bees within 16 blocks that can reach a flower get one, up to BEE_CAP. */
    static void attract(HybridEntity e, List<BlockPos> flowers) {
        Level level = e.m_9236_();
        if (flowers.isEmpty() || level.f_46443_ || !level.m_46461_() || level.m_46471_()) return;
        Map<UUID, Hint> hints = hints(level);
        int next = 0;
        for (Bee bee : level.m_6443_(Bee.class, e.m_20191_().m_82400_(16), bee -> !bee.m_21660_())) {
            if (hints.size() >= HybridAbilityConfig.BEE_CAP.get()) break;
            BlockPos flower = flowers.get(next % flowers.size());
            if (hints.containsKey(bee.m_20148_()) || bee.m_21573_().m_7864_(flower, 0) == null) continue;
            hints.put(bee.m_20148_(), new Hint(flower, level.m_46467_() + LIFETIME));
            next++;
        }
    }

    static int activeHints(Level level) {
        return hints(level).size();
    }

    static void leave(Bee bee) {
        Map<UUID, Hint> hints = HINTS.get(bee.m_9236_());
        if (hints != null) hints.remove(bee.m_20148_());
    }

    static void unload(Level level) {
        HINTS.remove(level);
    }

    private HybridBeeHints() {}
}
