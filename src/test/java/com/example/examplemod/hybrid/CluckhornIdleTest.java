/*
 * Checks the Cluckhorn's idle ground scratch: it starts after a delay when the mob stands still,
 * lasts 64 ticks, is mirrored by a tracking copy, and ends when it moves, is hurt or is loaded
 * from a tag saved while idle. Strolling is removed so nothing but the idle behaviour drives it,
 * and untilScratch ticks the arena until the scratch action appears.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import org.junit.jupiter.api.Test;

class CluckhornIdleTest {
    private final Arena arena = new Arena();

    private HybridEntity calmCluckhorn() {
        HybridEntity cluckhorn = arena.hybrid(HybridKind.CLUCKHORN, 0.5, 0.5);
        cluckhorn.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        return cluckhorn;
    }

    /** Ticks until the scratch starts; returns the ticks it took. */
    private int untilScratch(HybridEntity cluckhorn) {
        int ticks = 0;
        // The 500-tick cap means a scratch that never starts returns 500 and fails the caller's
        // range check rather than looping forever.
        while (cluckhorn.action() != CluckhornIdle.SCRATCH_GROUND && ticks < 500) {
            arena.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void aCalmCluckhornScratchesAfterItsDelayFor64TicksAndTheCopySeesIt() {
        HybridEntity cluckhorn = calmCluckhorn();
        int waited = untilScratch(cluckhorn);
        // The delay before scratching is at least 120 ticks.
        assertTrue(waited >= 120 && waited < 500, "scratched after " + waited);
        assertEquals("scratch_ground", cluckhorn.animationAction());
        // The copy must get the same start tick and action, so both animate from the same point.
        HybridEntity copy = arena.trackingCopy(cluckhorn);
        assertEquals(cluckhorn.actionStart(), copy.actionStart());
        assertEquals("scratch_ground", copy.animationAction());
        int held = 0;
        while (cluckhorn.action() == CluckhornIdle.SCRATCH_GROUND && held < 100) {
            arena.tick(1);
            held++;
        }
        // Counting ticks while the action holds, 64 means it ends exactly on the 64th.
        assertEquals(64, held);
    }

    @Test
    void movingHurtOrReloadEndTheScratch() {
        HybridEntity cluckhorn = calmCluckhorn();
        untilScratch(cluckhorn);
        // A motion of 0.1 along x ends the scratch on the next behaviour tick.
        cluckhorn.m_20334_(0.1, 0, 0);
        cluckhorn.cluckhorn().tick();
        assertEquals(0, cluckhorn.action());
        cluckhorn.m_20334_(0, 0, 0);
        untilScratch(cluckhorn);
        cluckhorn.m_6469_(cluckhorn.m_269291_().m_269264_(), 1.0F);
        // Being hurt replaces the scratch with the hurt action.
        assertEquals("hurt", cluckhorn.animationAction());
        arena.tick(10);
        // The tag is saved after the hurt action has had 10 ticks to run out; loading it after a
        // forced scratch puts the action back to 0.
        CompoundTag idle = cluckhorn.m_20240_(new CompoundTag());
        // Starting the goal directly begins the scratch with no delay.
        cluckhorn.cluckhorn().goal().m_8056_();
        assertEquals(CluckhornIdle.SCRATCH_GROUND, cluckhorn.action());
        cluckhorn.m_20258_(idle);
        assertEquals(0, cluckhorn.action());
    }
}
