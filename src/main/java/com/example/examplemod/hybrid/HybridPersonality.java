package com.example.examplemod.hybrid;

/** Moods a hybrid shows through its actions. */
final class HybridPersonality {
    /** Action 16 is the sleep action. */
    static final int SLEEP = 16;

    static boolean sleeping(int action) {
        return action == SLEEP;
    }

    private HybridPersonality() {}
}
