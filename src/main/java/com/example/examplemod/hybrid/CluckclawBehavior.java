/*
 * Chooses the cluckclaw's ordinary attack variant and runs its idle grooming clips (actions 19 and
 * 20). tick counts down a random delay and builds a calm counter while the hybrid stays still and
 * unbothered. The goal from goal() starts a groom once both are ready, and completed or cancelled
 * reset the delay. tick, reload and startGroom return early for other kinds.
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

final class CluckclawBehavior {
    private final HybridEntity entity;
    private final HybridAbilities abilities;
    private int delay;
    private int calm;
    private int lastGroom;
    private int groomStreak;
    private int lastAttack;
    private int attackStreak;

    CluckclawBehavior(HybridEntity entity, HybridAbilities abilities) {
        this.entity = entity;
        this.abilities = abilities;
        if (entity.getKind() == HybridKind.CLUCKCLAW) resetDelay();
    }

    static boolean grooming(int action) {
        return action == 19 || action == 20;
    }

    int chooseAttack() {
        // After two equal picks the other variant is forced; otherwise 0 has a 60% chance. For
        // example, 0 then 0 gives streak 2, so the next pick is 1.
        int selected = attackStreak >= 2 ? 1 - lastAttack
                : entity.m_217043_().m_188501_() < 0.6F ? 0 : 1;
        attackStreak = selected == lastAttack ? attackStreak + 1 : 1;
        lastAttack = selected;
        return selected;
    }

    /**
     * Grooming needs a settled hybrid: on ground, out of water, lava and fire, unhurt,
     * unthreatened, not riding, ridden, leashed or sitting, with navigation finished and
     * horizontal speed below 0.015 blocks per tick (0.000225 squared).
     */
    private boolean safe() {
        return entity.m_6084_() && !entity.bedActive() && entity.m_20096_() && !entity.m_20072_() && !entity.m_20077_()
                && !entity.m_6060_() && entity.f_20916_ == 0 && !abilities.threatened() && !entity.m_20160_()
                && !entity.m_20159_() && !entity.m_21523_() && !entity.m_21827_() && entity.m_21573_().m_26571_()
                && entity.m_20184_().m_165925_() < 0.000225;
    }

    void tick() {
        if (entity.getKind() != HybridKind.CLUCKCLAW) return;
        if (delay > 0) --delay;
        // Outside grooming, calm rises by one per idle, safe tick up to 60 and drops to 0 on any
        // break, so the goal needs 60 unbroken ticks.
        if (grooming(entity.action())) {
            // Hold body and head on the current yaw while grooming; cancel once it is no longer safe.
            if (!safe()) abilities.cancel();
            else {
                entity.m_5618_(entity.m_146908_());
                entity.m_5616_(entity.m_146908_());
            }
        } else calm = entity.action() == 0 && !abilities.busy() && safe() ? Math.min(60, calm + 1) : 0;
    }

    private void resetDelay() {
        // nextInt(601) puts the delay between 400 and 1000 ticks.
        delay = 400 + entity.m_217043_().m_188503_(601);
        calm = 0;
    }

    void reload() {
        if (entity.getKind() != HybridKind.CLUCKCLAW) return;
        attackStreak = 0;
        lastAttack = 0;
        groomStreak = 0;
        lastGroom = 0;
        resetDelay();
    }

    void cancelled() {
        if (grooming(entity.action())) {
            // A cancelled groom retries sooner, after 100 to 200 ticks, and must rebuild its calm.
            delay = 100 + entity.m_217043_().m_188503_(101);
            calm = 0;
        }
    }

    void completed(int action) {
        groomStreak = lastGroom == action ? groomStreak + 1 : 1;
        lastGroom = action;
        resetDelay();
        entity.clearAbilityAction();
    }

    boolean startGroom(int action) {
        if (entity.getKind() != HybridKind.CLUCKCLAW || !grooming(action) || entity.action() != 0
                || abilities.busy() || !safe()) return false;
        calm = 0;
        abilities.begin(action);
        return true;
    }

    Goal goal() {
        return new Goal() {
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

            @Override
            public boolean m_8036_() {
                return delay == 0 && calm >= 60 && entity.action() == 0 && !abilities.busy() && safe();
            }

            @Override
            public void m_8056_() {
                // After two identical grooms the other clip is used; otherwise 19 has a 60%
                // chance.
                int action = groomStreak >= 2
                        ? lastGroom == 19 ? 20
                        : 19
                        : entity.m_217043_().m_188501_() < 0.6F
                        ? 19 : 20;
                startGroom(action);
            }

            @Override
            public boolean m_8045_() {
                return grooming(entity.action()) && safe();
            }

            @Override
            public boolean m_183429_() { return true; }

            @Override
            public void m_8041_() {
                // A groom still running when the goal stops, for example when another goal takes
                // its flags, is cancelled so the action does not linger.
                if (grooming(entity.action())) abilities.cancel();
            }
        };
    }
}
