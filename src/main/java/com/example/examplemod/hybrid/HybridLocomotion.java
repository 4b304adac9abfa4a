/*
 * Turns a stream of per-sample displacements into a smoothed speed and a debounced idle, walk or
 * run clip name; sample() is meant to be called repeatedly, and its counters count those calls.
 */
package com.example.examplemod.hybrid;

final class HybridLocomotion {
    private double speed;
    private boolean moving, running;
    private int movingTicks, stoppedTicks;

    void sample(double displacement, double runThreshold) {
        // Jumps larger than a block (teleports) count as standing still
        double measured = displacement > 1.0 ? 0.0 : displacement;
        // Exponential smoothing: starting from 0, a steady 0.3 gives 0.12 and then 0.192.
        speed += (measured - speed) * 0.4;
        if (!moving) {
            movingTicks = measured > 0.025 ? movingTicks + 1 : 0;
            if (movingTicks >= 2) {
                moving = true;
                stoppedTicks = 0;
            }
        } else {
            // Leaving the moving state takes four slow samples in a row, while entering it takes
            // two fast ones; a sample between 0.009 and 0.025 resets the stop count.
            stoppedTicks = measured < 0.009 ? stoppedTicks + 1 : 0;
            if (stoppedTicks >= 4) {
                moving = false;
                running = false;
                movingTicks = 0;
            }
        }
        if (moving) {
            // Hysteresis around the threshold keeps the clip from flickering
            running = running ? speed > runThreshold - 0.015 : speed > runThreshold + 0.015;
        }
    }

    String groundClip() {
        return !moving ? "idle" : running ? "run" : "walk";
    }

    double speed() {
        return speed;
    }
}
