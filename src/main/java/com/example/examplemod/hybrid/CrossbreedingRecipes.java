/*
 * Keeps a static table that maps an unordered pair of parent entity types to the hybrid they
 * produce. The static initializer fills the table through register, and find and isParent read it.
 * register skips any recipe whose hybrid HybridRoster reports as disabled, so the table holds only
 * enabled hybrids. It also rejects a same-type pair and any pair already stored in either order.
 * find accepts the parents in either order and returns null when no recipe matches.
 */
package com.example.examplemod.hybrid;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;

/**
 * Hybrid recipes keyed by unordered vanilla parent pairs.
 */
public final class CrossbreedingRecipes {
    /**
     * Key whose equality ignores order: (A, B) equals (B, A), comparing the types by reference.
     * Both orders must also hash alike for HashMap lookups to find the recipe.
     */
    private record Pair(EntityType<?> first, EntityType<?> second) {
        @Override public boolean equals(Object object) {
            return object instanceof Pair pair && first == pair.first && second == pair.second
                    || object instanceof Pair other && first == other.second && second == other.first;
        }

        @Override public int hashCode() {
            // XOR is symmetric, so (A, B) and (B, A) get the same hash code.
            return first.hashCode() ^ second.hashCode();
        }
    }

    /**
     * Plain HashMap written by the public register method, so entries can be added after class
     * initialisation as well.
     */
    private static final Map<Pair, HybridKind> RECIPES = new HashMap<>();

    static {
        // Each line must pair two distinct types not already paired in either order, or class
        // initialisation fails with register's IllegalArgumentException. A recipe whose hybrid is
        // disabled is skipped before that check runs.
        register(EntityType.f_20555_, EntityType.f_20557_, HybridKind.CLUCKHORN);
        register(EntityType.f_20557_, EntityType.f_20520_, HybridKind.WOOLCOW);
        register(EntityType.f_20499_, EntityType.f_20555_, HybridKind.CROWFANG);
        register(EntityType.f_20457_, EntityType.f_20499_, HybridKind.STABLE_HOUND);
        register(EntityType.f_20457_, EntityType.f_20555_, HybridKind.ROOSTERSTEED);
        register(EntityType.f_20457_, EntityType.f_20510_, HybridKind.TROTTERSTEED);
        register(EntityType.f_20457_, EntityType.f_20520_, HybridKind.RAMSTEED);
        register(EntityType.f_20457_, EntityType.f_20557_, HybridKind.BOVINESTEED);
        register(EntityType.f_20457_, EntityType.f_20517_, HybridKind.HARESTEED);
        register(EntityType.f_20457_, EntityType.f_20553_, HybridKind.MEOWSTEED);
        register(EntityType.f_20499_, EntityType.f_20550_, HybridKind.BUZZHOWL);
        register(EntityType.f_20557_, EntityType.f_20550_, HybridKind.HONEYHORN);
        register(EntityType.f_20499_, EntityType.f_20520_, HybridKind.WOOLFANG);
        register(EntityType.f_20510_, EntityType.f_20517_, HybridKind.BRISTLEHOP);
        register(EntityType.f_20553_, EntityType.f_20555_, HybridKind.CLUCKCLAW);
        register(EntityType.f_147035_, EntityType.f_20490_, HybridKind.SHELLRAM);
        register(EntityType.f_217012_, EntityType.f_147039_, HybridKind.MIRELOTL);
        register(EntityType.f_20452_, EntityType.f_20466_, HybridKind.EMBERNECK);
        register(EntityType.f_20507_, EntityType.f_20490_, HybridKind.MOSSBACK);
        register(EntityType.f_20499_, EntityType.f_20517_, HybridKind.HUSHHARE);
        register(EntityType.f_20510_, EntityType.f_147035_, HybridKind.THORNSNOUT);
        register(EntityType.f_243976_, EntityType.f_20452_, HybridKind.DUNETAIL);
        register(EntityType.f_271264_, EntityType.f_20517_, HybridKind.BURROWBLOOM);
        register(EntityType.f_20557_, EntityType.f_147039_, HybridKind.GLOOMGILL);
        register(EntityType.f_20520_, EntityType.f_20555_, HybridKind.SILKBEAK);
        register(EntityType.f_20553_, EntityType.f_147039_, HybridKind.REEFCLAW);
    }

    public static void register(EntityType<? extends Animal> firstParent,
            EntityType<? extends Animal> secondParent, HybridKind hybrid) {
        if (!HybridRoster.isEnabled(hybrid)) {
            return;
        }
        // putIfAbsent both inserts and detects a clash: a non-null return means the pair already
        // existed in some order, and the earlier entry is kept. Same-type pairs short-circuit
        // before requireNonNull is evaluated.
        if (firstParent == secondParent || RECIPES.putIfAbsent(
                new Pair(firstParent, secondParent), Objects.requireNonNull(hybrid)) != null) {
            throw new IllegalArgumentException("Duplicate or same-species hybrid recipe");
        }
    }

    /**
     * Argument order does not matter: find(x, y) and find(y, x) reach the same entry, and an
     * unknown pair gives null.
     */
    public static HybridKind find(EntityType<?> firstParent, EntityType<?> secondParent) {
        return RECIPES.get(new Pair(firstParent, secondParent));
    }

    public static boolean isParent(EntityType<?> entityType) {
        // Linear scan over every stored pair on each call, matching either side by reference.
        return RECIPES.keySet().stream().anyMatch(pair -> pair.first() == entityType || pair.second() == entityType);
    }

    private CrossbreedingRecipes() {}
}
