// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: each tick stops goals that
// may not continue, starts usable goals whose flags are free or held by a goal of a larger priority
// number, and ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        // Adding one goal twice keeps two entries here; the game's WrappedGoal equality merges
        // them.
        goals.add(new WrappedGoal(priority, goal));
    }

    public void m_25363_(Goal goal) {
        m_262460_(other -> other == goal);
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal wrapped : new ArrayList<>(goals)) {
            if (!filter.test(wrapped.m_26015_())) continue;
            wrapped.m_8041_();
            goals.remove(wrapped);
        }
        locks.values().removeIf(wrapped -> !goals.contains(wrapped));
    }

    public Set<WrappedGoal> m_148105_() { return goals; }

    /**
     * No disabled flags here, unlike the game, which also stops and skips goals using one.
     */
    public void m_25373_() {
        for (WrappedGoal wrapped : new ArrayList<>(goals)) {
            if (wrapped.m_7620_() && (!goals.contains(wrapped) || !wrapped.m_8045_())) wrapped.m_8041_();
        }
        locks.values().removeIf(wrapped -> !wrapped.m_7620_());
        for (WrappedGoal wrapped : new ArrayList<>(goals)) {
            if (wrapped.m_7620_() || !goals.contains(wrapped)) continue;
            boolean free = wrapped.m_7684_().stream().allMatch(flag -> !locks.containsKey(flag) || locks.get(flag).m_26002_(wrapped));
            if (!free || !wrapped.m_8036_()) continue;
            for (Goal.Flag flag : wrapped.m_7684_()) {
                WrappedGoal holder = locks.put(flag, wrapped);
                if (holder != null && holder != wrapped) holder.m_8041_();
            }
            wrapped.m_8056_();
        }
        for (WrappedGoal wrapped : new ArrayList<>(goals)) if (wrapped.m_7620_()) wrapped.m_8037_();
    }
}
