/*
 * Checks each enabled kind's voices, plus footstep, jump and cue sounds, by recording what the
 * sound calls produce. Probe is a HybridEntity whose m_5496_ notes each sound in heard while
 * m_20067_ is false and then passes it on. The tests call the game's callbacks on probes and
 * compare heard with the expected sounds.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SoundsTest {
    private final Arena arena = new Arena();

    /** A hybrid that notes every sound it plays while not silent. */
    private static final class Probe extends HybridEntity {
        /**
         * heard is assigned after the super constructor runs, so a sound played from inside it
         * would find the field null; the null check in m_5496_ handles that.
         */
        final List<SoundEvent> heard = new ArrayList<>();

        Probe(Arena arena, HybridKind kind) {
            super(HybridRegistry.ENTITIES.get(kind).get(), arena.level, kind);
            m_6034_(0.5, 1, 0.5);
            m_21557_(true);
            m_6853_(true);
            arena.level.m_7967_(this);
        }

        @Override
        public void m_5496_(SoundEvent sound, float volume, float pitch) {
            if (!m_20067_() && heard != null) heard.add(sound);
            super.m_5496_(sound, volume, pitch);
        }
    }

    @Test
    void eachKindVoicesAmbientHurtAndDeathOnceThroughTheGamesCallbacks() {
        for (HybridKind kind : HybridRoster.ENABLED) {
            Probe probe = new Probe(arena, kind);
            Set<SoundEvent> voices = new HashSet<>();
            // Sixty-four draws of the ambient sound must contain no null and at least two
            // different sounds, except for HONEYHORN.
            for (int i = 0; i < 64; i++) voices.add(probe.m_7515_());
            assertTrue(!voices.contains(null) && (voices.size() >= 2 || kind == HybridKind.HONEYHORN), kind.id + voices);
            // With f_21363_ at 1000, one m_6075_ call must produce exactly one sound and leave
            // f_21363_ below 0. m_8100_ must be 400 for the three steed kinds and 80 for the
            // others.
            probe.f_21363_ = 1000;
            probe.m_6075_();
            assertEquals(1, probe.heard.size());
            assertTrue(probe.f_21363_ < 0 && probe.m_8100_() == (kind == HybridKind.ROOSTERSTEED || kind == HybridKind.RAMSTEED
                    || kind == HybridKind.HARESTEED ? 400 : 80));
            probe.heard.clear();
            probe.m_6469_(probe.m_269291_().m_269264_(), 1.0F);
            // Zeroing f_19802_ between the two hits lets the second one register. The first sound
            // must not be f_11915_, and the second must not be f_11910_.
            probe.f_19802_ = 0;
            probe.m_6469_(probe.m_269291_().m_287172_(), 1000.0F);
            assertEquals(2, probe.heard.size(), kind.id);
            assertTrue(probe.heard.get(0) != SoundEvents.f_11915_ && probe.heard.get(1) != SoundEvents.f_11910_, kind.id);
        }
        Probe ram = new Probe(arena, HybridKind.RAMSTEED);
        ram.heard.clear();
        // A fresh RAMSTEED's hurt must sound exactly f_12343_.
        ram.m_6469_(ram.m_269291_().m_269264_(), 1.0F);
        assertEquals(List.of(SoundEvents.f_12343_), ram.heard);
    }

    @Test
    void sleepingNappingAndSilentHybridsStayQuiet() {
        Probe probe = new Probe(arena, HybridKind.BRISTLEHOP);
        // Each of SLEEP, NAP and HIVE is begun in turn and m_8032_ is called under it, and nothing
        // may be recorded.
        for (int action : new int[] {HybridPersonality.SLEEP, HybridAbilities.NAP, HybridAbilities.HIVE}) {
            probe.beginAbilityAction(action);
            probe.m_8032_();
        }
        probe.clearAbilityAction();
        // After the action is cleared, the test expects m_20225_(true) to keep both m_8032_ and a
        // hurt from being recorded.
        probe.m_20225_(true);
        probe.m_8032_();
        probe.m_6469_(probe.m_269291_().m_269264_(), 1.0F);
        assertTrue(probe.heard.isEmpty());
    }

    @Test
    void footstepsJumpsAndCuedSoundsPlayOnceEach() {
        Probe ram = new Probe(arena, HybridKind.RAMSTEED);
        ram.heard.clear();
        // A step on f_50705_ gives the ram f_12036_ once.
        ram.m_7355_(ram.m_20183_().m_7495_(), Blocks.f_50705_.m_49966_());
        assertEquals(List.of(SoundEvents.f_12036_), ram.heard);
        // Walking over the stone floor steps with hooves, about one step a block.
        ram.heard.clear();
        // Twelve moves of 0.3 cover 3.6 blocks and give three hoof steps.
        for (int i = 0; i < 12; i++) ram.m_6478_(MoverType.SELF, new Vec3(0.3, -0.08, 0));
        assertEquals(List.of(SoundEvents.f_12035_, SoundEvents.f_12035_, SoundEvents.f_12035_), ram.heard);
        Probe honeyhorn = new Probe(arena, HybridKind.HONEYHORN);
        honeyhorn.heard.clear();
        // A Honeyhorn step on f_50069_ makes no sound.
        honeyhorn.m_7355_(honeyhorn.m_20183_().m_7495_(), Blocks.f_50069_.m_49966_());
        assertTrue(honeyhorn.heard.isEmpty());
        Probe hare = new Probe(arena, HybridKind.HARESTEED);
        hare.heard.clear();
        // The hare's m_6135_ plays f_12354_ once.
        hare.m_6135_();
        assertEquals(List.of(SoundEvents.f_12354_), hare.heard);
        // A charge plays its cue 14 ticks in and its impact only once.
        ram.heard.clear();
        ram.abilities().startCharge();
        // Two playChargeImpact calls right after startCharge still give one f_11972_, and after 20
        // ticks f_144170_ has also played once.
        ram.playChargeImpact();
        ram.playChargeImpact();
        arena.tick(20);
        assertEquals(1, ram.heard.stream().filter(sound -> sound == SoundEvents.f_144170_).count());
        assertEquals(1, ram.heard.stream().filter(sound -> sound == SoundEvents.f_11972_).count());
    }
}
