package com.example.examplemod.hybrid;

import net.minecraft.server.level.ServerLevel;

/**
 * Per-entity ability state: which ability action runs, when timed actions end, and the cooldown
 * of each action code.
 */
final class HybridAbilities {
    static final int HURT = 2;

    private final HybridEntity e;
    private final int[] cooldowns = new int[32];

    HybridAbilities(HybridEntity entity) {
        this.e = entity;
    }

    /**
     * Ticks an action lasts before it ends by itself; 0 for actions their own behaviour ends.
     */
    static int duration(int action) {
        return switch (action) {
            case HURT -> 10;
            case 19 -> 60;
            case 20 -> 80;
            case CluckhornIdle.SCRATCH_GROUND -> 64;
            default -> 0;
        };
    }

    void begin(int action) {
        e.beginAbilityAction(action);
    }

    boolean ready(int action) {
        return cooldowns[action] == 0;
    }

    void cooldown(int action, int ticks) {
        cooldowns[action] = Math.max(cooldowns[action], ticks);
    }

    /** A target, a recent hurt or a recent attacker keep a hybrid from idling. */
    boolean threatened() {
        return e.m_5448_() != null || e.f_20916_ > 0
                || e.m_21188_() != null && e.f_19797_ - e.m_21213_() < 100;
    }

    boolean busy() {
        return e.action() != 0;
    }

    void tick() {
        for (int i = 0; i < cooldowns.length; i++) if (cooldowns[i] > 0) cooldowns[i]--;
        if (e.cluckhorn() != null) e.cluckhorn().tick();
        int action = e.action();
        int length = duration(action);
        // Elapsed game time rather than counted ticks, so extra calls within a tick change nothing.
        if (length > 0 && e.m_9236_().m_46467_() - e.actionStart() >= length) e.clearAbilityAction();
    }

    /** Ends the running action at once. */
    void cancel() {
        if (e.action() != 0) e.clearAbilityAction();
    }

    /** A loaded hybrid starts idle: no saved action is replayed. */
    void reload() {
        e.clearAbilityAction();
        if (e.cluckhorn() != null) e.cluckhorn().reload();
    }

    /** Per-level state kept by abilities is dropped with the level. */
    static void unload(ServerLevel level) {
    }
}
