/*
 * Checks hybrid melee. Defenders target whoever hurt them or their owner, and a Cluckclaw swing
 * deals damage once, on its contact tick, and only if the target is still in reach ahead and
 * nothing interrupts the swing. swing() builds a fresh Arena for every run so each disturbance
 * starts from the same state, and returns the cow's health for comparison with 100 or 97.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import org.junit.jupiter.api.Test;

class MeleeTest {
    private final Arena arena = new Arena();

    /**
     * Each cow has 100 health, so one hit reads as an exact drop, for instance to 97.
     */
    private Cow cow(double x, double z) {
        Cow cow = arena.spawn(EntityType.f_20557_, x, z);
        cow.m_21557_(true);
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        return cow;
    }

    @Test
    void defendersTargetWhatHurtThemOrTheirOwnerAndAttackThroughTheirGoals() {
        HybridEntity rooster = arena.hybrid(HybridKind.ROOSTERSTEED, 0.5, 0.5);
        Cow bully = cow(3.5, 0.5);
        // After the bully hurts the rooster, 60 ticks later the rooster must target it and have
        // dealt it at least 3 damage.
        rooster.m_6469_(rooster.m_269291_().m_269333_(bully), 1.0F);
        arena.tick(60);
        assertEquals(bully, rooster.m_5448_());
        assertTrue(bully.m_21223_() <= 97.0F, "health " + bully.m_21223_());

        HybridEntity guard = arena.hybrid(HybridKind.CLUCKCLAW, -4.5, -4.5);
        // The guard is bound to the player with m_21828_; a cow that hurts the player becomes its
        // target within 2 ticks.
        guard.m_21828_(arena.player);
        Cow attacker = cow(-8.5, -4.5);
        arena.player.m_6469_(arena.player.m_269291_().m_269333_(attacker), 1.0F);
        arena.tick(2);
        assertEquals(attacker, guard.m_5448_());
        // With the target cleared, a cow that the player hurts becomes the target too, so the
        // guard joins its owner's fights in both directions.
        guard.m_6710_(null);
        Cow prey = cow(-4.5, -8.5);
        prey.m_6469_(prey.m_269291_().m_269075_(arena.player), 1.0F);
        arena.tick(2);
        assertEquals(prey, guard.m_5448_());
    }

    /** A Cluckclaw swings at a cow 1.5 ahead; the disturbance comes before the contact tick. */
    private float swing(String disturbance, long seed) {
        Arena field = new Arena();
        HybridEntity claw = field.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        claw.m_21557_(true);
        field.tick(2);
        Cow cow = field.spawn(EntityType.f_20557_, 0.5, 2.0);
        cow.m_21557_(true);
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        // The seed selects the variant: variant 0 is a peck that makes contact at tick 7 of 18,
        // and any other variant is a scratch at tick 9 of 23.
        claw.m_217043_().m_188584_(seed);
        claw.m_6710_(cow);
        assertTrue(claw.m_7327_(cow));
        int contact = claw.meleeContactTick(), length = claw.meleeDurationTicks();
        assertEquals(claw.attackVariant() == 0 ? List.of(7, 18, "peck") : List.of(9, 23, "scratch"), List.of(contact, length, claw.animationAction()));
        // Three ticks in, the disturbance is applied: moving the cow far away, moving it behind
        // the claw at z -1, a hurt, or a new target.
        field.tick(3);
        switch (disturbance) {
            case "far" -> cow.m_6034_(6.5, 1, 6.5);
            case "behind" -> cow.m_6034_(0.5, 1, -1.0);
            case "hurt" -> claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F);
            case "retarget" -> claw.m_6710_(cow(5.5, 5.5));
            default -> { }
        }
        // The elapsed ticks are 3 + (contact - 4), one short of contact, for example 6 for a peck;
        // the cow must still be untouched, and the next tick is the contact tick.
        field.tick(contact - 4);
        assertEquals(100.0F, cow.m_21223_());
        field.tick(1);
        // The two extra m_8107_ calls after contact must not add a second hit, or health would
        // fall below 97.
        claw.m_8107_();
        claw.m_8107_();
        // An undisturbed swing stays at action 1 and refuses a new attack. It is still 1 at length
        // - 1 ticks and 0 exactly at length.
        if (disturbance.isEmpty()) {
            assertEquals(1, claw.action());
            assertFalse(claw.m_7327_(cow));
            field.tick(length - contact - 1);
            assertEquals(1, claw.action());
            field.tick(1);
            assertEquals(0, claw.action());
        }
        return cow.m_21223_();
    }

    @Test
    void aSwingHitsOnceAtItsContactTickOnlyInReachAheadAndUndisturbed() {
        assertEquals(97.0F, swing("", 4096L));
        assertEquals(97.0F, swing("", 0L));
        // Every disturbance leaves the cow at 100, so none of them lets the hit land.
        for (String disturbance : List.of("far", "behind", "hurt", "retarget")) assertEquals(100.0F, swing(disturbance, 0L), disturbance);
    }
}
