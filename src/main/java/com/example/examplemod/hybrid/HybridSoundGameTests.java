/*
 * Builds Forge game tests for hybrid mob sounds: a voice test for each roster-enabled kind plus
 * fixed checks on silence, footsteps and jumping, the flight buzz loop and one-shot action cues.
 * Tests create Probe entities, which record each sound given to the play-sound override while not
 * silent, and compare that list with expected events. HURT and DEATH give the expected damage and
 * death sounds per kind.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class HybridSoundGameTests {
    /**
     * Several kinds share an event, e.g. BUZZHOWL and CROWFANG; Map.of rejects duplicate keys, not
     * duplicate values, and accepts at most ten pairs, all used here.
     */
    private static final Map<HybridKind, SoundEvent> HURT = Map.of(HybridKind.ROOSTERSTEED, SoundEvents.f_11753_,
            HybridKind.RAMSTEED, SoundEvents.f_12343_, HybridKind.HARESTEED, SoundEvents.f_12353_,
            HybridKind.BUZZHOWL, SoundEvents.f_12621_, HybridKind.HONEYHORN, SoundEvents.f_11832_,
            HybridKind.BRISTLEHOP, SoundEvents.f_12235_, HybridKind.CLUCKCLAW, SoundEvents.f_11791_,
            HybridKind.CROWFANG, SoundEvents.f_12621_, HybridKind.WOOLCOW, SoundEvents.f_11832_,
            HybridKind.CLUCKHORN, SoundEvents.f_11753_);
    /**
     * Same kinds as HURT; voices looks up both tables for the kind under test.
     */
    private static final Map<HybridKind, SoundEvent> DEATH = Map.of(HybridKind.ROOSTERSTEED, SoundEvents.f_11751_,
            HybridKind.RAMSTEED, SoundEvents.f_12342_, HybridKind.HARESTEED, SoundEvents.f_12352_,
            HybridKind.BUZZHOWL, SoundEvents.f_12618_, HybridKind.HONEYHORN, SoundEvents.f_11831_,
            HybridKind.BRISTLEHOP, SoundEvents.f_12234_, HybridKind.CLUCKCLAW, SoundEvents.f_11787_,
            HybridKind.CROWFANG, SoundEvents.f_12618_, HybridKind.WOOLCOW, SoundEvents.f_11831_,
            HybridKind.CLUCKHORN, SoundEvents.f_11751_);

    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        for (HybridKind kind : HybridRoster.ENABLED) add(tests, kind.id + "_voices", h -> voices(h, kind));
        add(tests, "quiet_and_silent", HybridSoundGameTests::quiet);
        add(tests, "footsteps_and_jump", HybridSoundGameTests::movement);
        add(tests, "flight_loop_conditions", HybridSoundGameTests::flight);
        add(tests, "action_cues_once", HybridSoundGameTests::action);
        return tests;
    }

    private static void add(List<TestFunction> tests, String name, Consumer<GameTestHelper> body) {
        // Test names get a sound_ prefix; every test uses hybrid_arena, a 40-tick limit, no setup
        // delay, and is required.
        tests.add(new TestFunction("sound_" + name, "hybridsoundgametests." + name,
                "crossbreed:hybrid_arena", 40, 0L, true, h -> {
                    HybridGameTests.clearArena(h);
                    body.accept(h);
                }));
    }

    /**
     * Builds an entity of the kind from its registered type without spawning it; only voices adds
     * a probe to the level.
     */
    private static final class Probe extends HybridEntity {
        final List<SoundEvent> heard = new ArrayList<>();

        Probe(GameTestHelper h, HybridKind kind) {
            super(HybridRegistry.ENTITIES.get(kind).get(), h.m_177100_(), kind);
            // The arena-relative point (5.5, 2, 5.5) is converted to absolute coordinates before
            // positioning.
            m_20219_(h.m_177227_(new Vec3(5.5, 2.0, 5.5)));
            m_21557_(true);
            m_6853_(true);
        }

        @Override
        public void m_5496_(SoundEvent sound, float volume, float pitch) {
            // heard is still null while the superclass constructor runs
            if (!m_20067_() && heard != null) heard.add(sound);
            // Recording does not replace playback; the sound is still passed on.
            super.m_5496_(sound, volume, pitch);
        }
    }

    private static void voices(GameTestHelper h, HybridKind kind) {
        Probe e = new Probe(h, kind);
        h.m_177100_().m_7967_(e);
        Set<SoundEvent> voices = new HashSet<>();
        // 256 draws give a randomly varying voice many chances to show each option; every draw
        // must be non-null.
        for (int i = 0; i < 256; i++) {
            SoundEvent sound = e.m_7515_();
            h.m_246336_(sound != null, "Missing ambient voice: " + kind);
            voices.add(sound);
        }
        // f_11915_ must never appear among the ambient voices.
        h.m_246336_(voices.size() >= 1 && !voices.contains(SoundEvents.f_11915_), "Wrong ambient profile");
        // Only HONEYHORN may have a single voice; every other kind needs at least two distinct
        // events among the draws.
        if (kind != HybridKind.HONEYHORN) h.m_246336_(voices.size() >= 2,
                "Missing secondary parental voice: " + kind);
        // With the timer field at 1000, one base tick must record exactly one voice and leave the
        // field negative, against a positive interval.
        e.f_21363_ = 1000;
        e.m_6075_();
        h.m_246336_(e.heard.size() == 1, "Native ambient callback did not emit exactly one voice");
        h.m_246336_(e.m_8100_() > 0 && e.f_21363_ < 0, "Native ambient cooldown was not reset");

        // Adult pitch must fall in 0.9 to 1.1 and baby pitch in 1.4 to 1.6; the baby flag is reset
        // before the damage checks.
        float adult = e.m_6100_();
        e.m_6863_(true);
        float baby = e.m_6100_();
        e.m_6863_(false);
        h.m_246336_(adult >= 0.9f && adult <= 1.1f && baby >= 1.4f && baby <= 1.6f, "Age pitch incorrect");

        // Cleared so only sounds caused by the hit are compared.
        e.heard.clear();
        e.m_6469_(e.m_269291_().m_269264_(), 1.0f);
        h.m_246336_(e.heard.equals(List.of(HURT.get(kind))), "Actual damage used wrong or duplicate voice: " + kind + e.heard);
        e.heard.clear();
        // The field is zeroed between hits; the following 1000-point hit must record the kind's
        // death event alone.
        e.f_19802_ = 0;
        e.m_6469_(e.m_269291_().m_287172_(), 1000.0f);
        h.m_246336_(e.heard.equals(List.of(DEATH.get(kind))), "Actual death used wrong or duplicate voice: " + kind + e.heard);
        h.m_177412_();
    }

    private static void quiet(GameTestHelper h) {
        Probe e = new Probe(h, HybridKind.BRISTLEHOP);
        // Ability action 16 must keep the ambient call quiet; then with the silent flag set,
        // neither ambient nor damage may record anything.
        e.beginAbilityAction(16);
        e.m_8032_();
        h.m_246336_(e.heard.isEmpty(), "Sleeping Bristlehop vocalized");
        e.clearAbilityAction();
        e.m_20225_(true);
        e.m_8032_();
        e.m_6469_(e.m_269291_().m_269264_(), 1.0f);
        h.m_246336_(e.heard.isEmpty(), "Silent NBT ignored");
        h.m_177412_();
    }

    private static void movement(GameTestHelper h) {
        Probe e = new Probe(h, HybridKind.RAMSTEED);
        // Stepping on the block below with f_50705_'s default state must record exactly f_12036_.
        e.m_7355_(e.m_20183_().m_7495_(), Blocks.f_50705_.m_49966_());
        h.m_246336_(e.heard.equals(List.of(SoundEvents.f_12036_)), "Wrong hoof sound on wood");
        Probe hare = new Probe(h, HybridKind.HARESTEED);
        // A single jump must record f_12354_ exactly once.
        hare.m_6135_();
        h.m_246336_(hare.heard.equals(List.of(SoundEvents.f_12354_)), "Jump sound missing/duplicated");
        Probe bee = new Probe(h, HybridKind.HONEYHORN);
        // HONEYHORN stepping on f_50069_ must record nothing.
        bee.m_7355_(bee.m_20183_().m_7495_(), Blocks.f_50069_.m_49966_());
        h.m_246336_(bee.heard.isEmpty(), "Flying hybrid used walking footsteps");
        h.m_177412_();
    }

    private static void flight(GameTestHelper h) {
        // For both kinds the loop plays only when the ground flag is cleared and none of action
        // 11, silence or removal applies; each condition is set and undone in turn.
        for (HybridKind kind : List.of(HybridKind.BUZZHOWL, HybridKind.HONEYHORN)) {
            Probe e = new Probe(h, kind);
            h.m_246336_(!HybridSounds.buzzing(e), "Grounded bee buzzed");
            e.m_6853_(false);
            h.m_246336_(HybridSounds.buzzing(e), "Flying bee has no loop");
            e.beginAbilityAction(11);
            h.m_246336_(!HybridSounds.buzzing(e), "Nap failed to stop loop");
            e.clearAbilityAction();
            e.m_20225_(true);
            h.m_246336_(!HybridSounds.buzzing(e), "Silent bee buzzed");
            e.m_20225_(false);
            // Removal must end the loop even though the probe was never added to the level.
            e.m_146870_();
            h.m_246336_(!HybridSounds.buzzing(e), "Removed bee retained loop");
        }
        // A non-bee kind with the ground flag cleared must still not buzz.
        Probe rooster = new Probe(h, HybridKind.ROOSTERSTEED);
        rooster.m_6853_(false);
        h.m_246336_(!HybridSounds.buzzing(rooster), "Roostersteed used bee loop");
        h.m_177412_();
    }

    private static void action(GameTestHelper h) {
        Probe e = new Probe(h, HybridKind.RAMSTEED);
        // Two charge impacts during action 4 must record f_144170_ only once.
        e.beginAbilityAction(4);
        e.playChargeImpact();
        e.playChargeImpact();
        h.m_246336_(e.heard.equals(List.of(SoundEvents.f_144170_)), "Charge impact repeated");
        Probe scratch = new Probe(h, HybridKind.CLUCKHORN);
        // During action 31 the ambient voice must be null.
        scratch.beginAbilityAction(31);
        h.m_246336_(scratch.m_7515_() == null, "Ordinary voice overlapped scratch action");
        h.m_177412_();
    }
}
