package com.example.examplemod.hybrid;

import java.util.List;

/** Enabled creatures. The registry reads this to create entity types and spawn eggs. */
public final class HybridRoster {
    /**
     * List order is the order HybridRegistry registers types and eggs. A kind left out gets no
     * entity type, no egg and no ENTITIES entry.
     */
    public static final List<HybridKind> ENABLED = List.of(
            HybridKind.CLUCKHORN,
            HybridKind.WOOLCOW,
            HybridKind.CROWFANG,
            HybridKind.ROOSTERSTEED,
            HybridKind.HARESTEED,
            HybridKind.RAMSTEED,
            HybridKind.CLUCKCLAW,
            HybridKind.BUZZHOWL,
            HybridKind.HONEYHORN,
            HybridKind.BRISTLEHOP);
    public static boolean isEnabled(HybridKind kind) { return ENABLED.contains(kind); }
    private HybridRoster() {}
}
