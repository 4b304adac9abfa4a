/*
 * Generates game tests for the cluckclaw hybrid, each run in a cleared crossbreed:hybrid_arena
 * structure. The melee tests check an ordinary attack's variant, contact tick, damage, misses and
 * recovery. The grooming tests check completion, cancellation by navigation, the delay and calm
 * cadence, reload and preemption by a live movement goal. The last two check attack-variant
 * balance and every kind's locomotion clip hysteresis. Most tests schedule nested delayed checks,
 * and each delay counts from the moment it is scheduled.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class CluckclawGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> list = new ArrayList<>();
        // Of the six melee modes, peck and scratch should land. Range, behind, replacement and
        // hurt each disturb the swing 3 ticks in and expect a miss.
        for (String mode : List.of("peck", "scratch", "range", "behind", "replacement", "hurt")) add(list, "ordinary_" + mode, 60, h -> melee(h, mode));
        add(list, "groom_paw_complete", 110, h -> grooming(h, 19, false));
        add(list, "preen_complete", 115, h -> grooming(h, 20, false));
        add(list, "groom_navigation_cancel", 40, h -> grooming(h, 19, true));
        add(list, "groom_reload_and_cadence", 35, CluckclawGameTests::cadence);
        add(list, "groom_live_goal_preemption", 50, CluckclawGameTests::preemption);
        add(list, "ordinary_variation", 30, CluckclawGameTests::variation);
        add(list, "locomotion_hysteresis", 30, CluckclawGameTests::hysteresis);
        return list;
    }

    private static void add(List<TestFunction> list, String name, int timeout, Consumer<GameTestHelper> body) {
        // Each test gets a cluck_ prefixed name, the shared arena, its timeout in ticks, no setup
        // ticks and the required flag. The arena is cleared before the body runs.
        list.add(new TestFunction("cluck_" + name, "cluckclawgametests." + name, "crossbreed:hybrid_arena", timeout, 0L, true,
                h -> { HybridGameTests.clearArena(h); body.accept(h); }));
    }

    private static HybridEntity cat(GameTestHelper h) {
        HybridEntity entity = h.m_177168_(HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get(), 5, 2, 5);
        // The hybrid has AI disabled and is marked on ground, so only test-driven calls change it
        // and the ground-dependent safety checks pass.
        entity.m_21557_(true);
        entity.m_6853_(true);
        return entity;
    }

    private static void melee(GameTestHelper h, String mode) {
        HybridEntity entity = cat(h);
        Cow target = h.m_177173_(EntityType.f_20557_, new Vec3(7.0, 2.0, 5.5));
        target.m_21557_(true);
        // With 100 max health and full health, a 3-point hit shows up exactly as 97.
        target.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        target.m_21153_(100.0F);
        h.m_177306_(5L, () -> {
            // Seeding the hybrid's random fixes the variant roll. The next assertion expects seed
            // 4096 to give peck and seed 0 to give scratch.
            entity.m_217043_().m_188584_(mode.equals("peck") ? 4096L : 0L);
            entity.m_6710_(target);
            h.m_246336_(entity.m_7327_(target), "Ordinary attack failed to begin");
            boolean scratch = !mode.equals("peck");
            h.m_246336_(entity.animationAction().equals(scratch ? "scratch" : "peck"), "Wrong synchronized ordinary variant: " + entity.animationAction());
            // Authored timings: scratch makes contact at tick 9 of 23, and peck at tick 7 of 18.
            int contact = scratch ? 9 : 7;
            int duration = scratch ? 23 : 18;
            h.m_246336_(entity.meleeContactTick() == contact && entity.meleeDurationTicks() == duration, "Wrong attack contract");
            long start = entity.actionStart();
            // Three ticks into the swing, the target is moved out of range or behind the hybrid, a
            // new target replaces it, or the hybrid is hurt.
            h.m_177306_(3L, () -> {
                if (mode.equals("range")) target.m_20219_(h.m_177227_(new Vec3(10.0, 2.0, 10.0)));
                if (mode.equals("behind")) target.m_20219_(h.m_177227_(new Vec3(4.0, 2.0, 5.5)));
                if (mode.equals("replacement")) {
                    Cow other = h.m_177168_(EntityType.f_20557_, 9, 2, 9); other.m_21557_(true); entity.m_6710_(other);
                }
                if (mode.equals("hurt")) entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F);
            });
            // One tick before contact the target must still be untouched.
            h.m_177306_(contact - 1, () -> h.m_246336_(target.m_21223_() == 100.0F, "Impact preceded authored contact"));
            h.m_177306_(contact + 2, () -> {
                boolean miss = !mode.equals("peck") && !mode.equals("scratch");
                h.m_246336_(target.m_21223_() == (miss ? 100 : 97), "Wrong contact damage for " + mode + ": " + target.m_21223_());
                // Two extra AI steps after contact must not hit again, and a landed hit must keep
                // the same action start and variant.
                float health = target.m_21223_(); entity.m_8107_(); entity.m_8107_();
                h.m_246336_(target.m_21223_() == health, "Repeated server tick duplicated damage");
                if (!miss) h.m_246336_(entity.actionStart() == start && entity.animationAction().equals(scratch ? "scratch" : "peck"), "Variant or action restarted mid-swing");
            });
            h.m_177306_(duration - 1, () -> {
                if (mode.equals("peck") || mode.equals("scratch")) {
                    // Just before the end the action is still 1, and a new attack is refused.
                    h.m_246336_(entity.action() == 1 && !entity.m_7327_(target), "Ordinary recovery was bypassed");
                }
            });
            h.m_177306_(duration + 2, () -> { h.m_246336_(entity.action() == 0, "Ordinary action failed to recover"); h.m_177412_(); });
        });
    }

    private static void grooming(GameTestHelper h, int action, boolean cancel) {
        HybridEntity entity = cat(h);
        h.m_177306_(5L, () -> {
            h.m_246336_(entity.abilities().cluck().startGroom(action), "Safe grooming failed to start");
            long sequence = entity.actionStart(); float health = entity.m_21223_();
            h.m_177306_(10L, () -> {
                h.m_246336_(entity.action() == action && entity.actionStart() == sequence, "Grooming restarted or cancelled while calm");
                if (cancel) {
                    // Starting navigation 2 blocks away breaks the safety check, so the abilities
                    // tick must end the groom and the retry delay must block the goal.
                    entity.m_21573_().m_26519_(entity.m_20185_() + 2.0, entity.m_20186_(), entity.m_20189_(), 1.0);
                    entity.abilities().tick();
                    h.m_246336_(entity.action() == 0 && !entity.abilities().cluck().goal().m_8036_(), "Navigation failed to cancel grooming or retry delay missing");
                    h.m_177412_();
                }
            });
            // After the clip's duration the groom must have ended with no damage and nothing
            // carried, and its fresh delay must block an instant repeat.
            if (!cancel) h.m_177306_(HybridAbilities.duration(action) + 2, () -> {
                h.m_246336_(entity.action() == 0 && entity.m_21223_() == health && entity.carriedItem().m_41619_(), "Grooming failed to finish cosmetically");
                h.m_246336_(!entity.abilities().cluck().goal().m_8036_(), "Grooming immediately repeated"); h.m_177412_();
            });
        });
    }

    private static void cadence(GameTestHelper h) {
        HybridEntity entity = cat(h);
        h.m_177306_(5L, () -> {
            CluckclawBehavior behavior = entity.abilities().cluck();
            Goal goal = behavior.goal();
            h.m_246336_(!goal.m_8036_(), "New entity groomed without initial delay");
            // After 59 ticks the delay of at least 400 is still pending and calm is only 59, so
            // the goal must refuse.
            for (int tick = 0; tick < 59; tick++) behavior.tick();
            h.m_246336_(!goal.m_8036_(), "Groom ignored continuous calm");
            // 1100 ticks outlast the longest 1000-tick delay and fill calm to 60.
            for (int tick = 0; tick < 1100; tick++) behavior.tick();
            h.m_246336_(goal.m_8036_(), "Groom never became eligible after delay and calm");
            goal.m_8056_(); h.m_246336_(CluckclawBehavior.grooming(entity.action()), "Idle goal failed to select grooming clip");
            // Saving and loading mid-groom must drop the action and set a new delay.
            CompoundTag tag = new CompoundTag(); entity.m_20223_(tag); entity.m_20258_(tag);
            h.m_246336_(entity.action() == 0 && !goal.m_8036_(), "Reload replayed grooming without a new delay");
            // Two completions of 19 make groomStreak 2, so after the wait the goal must pick 20.
            behavior.completed(19); behavior.completed(19);
            for (int tick = 0; tick < 1100; tick++) behavior.tick();
            goal.m_8056_(); h.m_246336_(entity.action() == 20, "Two identical grooms were not followed by the other variant");
            entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F);
            h.m_246336_(entity.action() == 2, "Hurt failed to interrupt grooming");
            h.m_177412_();
        });
    }

    private static void preemption(GameTestHelper h) {
        HybridEntity entity = cat(h);
        boolean[] movement = {false};
        h.m_177306_(5L, () -> {
            // Stroll is swapped for a priority-4 goal that walks 2 blocks in +x once movement[0]
            // is set, and then AI is switched on.
            entity.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
            entity.f_21345_.m_25352_(4, new Goal() {
                { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
                @Override public boolean m_8036_() { return movement[0]; }
                @Override public boolean m_183429_() { return true; }
                @Override public void m_8037_() { entity.m_21573_().m_26519_(entity.m_20185_() + 2.0, entity.m_20186_(), entity.m_20189_(), 1.0); }
            });
            entity.m_21557_(false);
            // Manual ticks clear the delay and fill calm, so the live goal selector starts
            // grooming on its own.
            h.m_177306_(5L, () -> { for (int tick = 0; tick < 1100; tick++) entity.abilities().cluck().tick(); });
            h.m_177306_(10L, () -> { h.m_246336_(CluckclawBehavior.grooming(entity.action()), "Live idle goal failed to start cosmetic care"); movement[0] = true; });
            double start = entity.m_20185_();
            h.m_177306_(23L, () -> {
                // Once movement is requested, grooming must have ended and the hybrid must have
                // moved more than 0.15 blocks in x.
                h.m_246336_(!CluckclawBehavior.grooming(entity.action()) && entity.m_20185_() > start + 0.15, "Cosmetic goal blocked higher-priority movement");
                h.m_177412_();
            });
        });
    }

    private static void variation(GameTestHelper h) {
        HybridEntity entity = cat(h); int last = -1, streak = 0, pecks = 0;
        // No variant may appear three times in a row, and pecks must fall between 45% and 75% of
        // the 500 picks.
        for (int i = 0; i < 500; i++) {
            int variant = entity.abilities().cluck().chooseAttack();
            if (variant == 0) ++pecks;
            streak = variant == last ? streak + 1 : 1; last = variant;
            h.m_246336_(streak <= 2, "Ordinary attack repeated over twice");
        }
        h.m_246336_(pecks > 225 && pecks < 375, "Ordinary presentation weighting out of reasonable bounds: " + pecks); h.m_177412_();
    }

    private static void hysteresis(GameTestHelper h) {
        for (HybridKind kind : HybridKind.values()) {
            // The boundary is the walk/run threshold: 0.18 for flying kinds, otherwise 0.63 of the
            // kind's run animation speed.
            HybridLocomotion movement = new HybridLocomotion(); double boundary = kind.flying() ? 0.18 : kind.runAnimationSpeed() * 0.63;
            // Alternating 0.016 and 0 mimics collision jitter and must stay idle, while a steady
            // 0.04 must start walking.
            for (int i = 0; i < 40; i++) movement.sample(i % 2 == 0 ? 0.016 : 0.0, boundary);
            h.m_246336_(movement.groundClip().equals("idle"), "Collision jitter started walking: " + kind);
            for (int i = 0; i < 10; i++) movement.sample(0.04, boundary);
            h.m_246336_(movement.groundClip().equals("walk"), "Sustained movement did not start walking: " + kind);
            for (int i = 0; i < 30; i++) movement.sample(i % 2 == 0 ? 0.016 : 0.010, boundary);
            h.m_246336_(movement.groundClip().equals("walk"), "Collision jitter interrupted walking: " + kind);
            // Four still samples return to idle, and a single 8.0 spike counts as a teleport
            // rather than walking.
            for (int i = 0; i < 4; i++) movement.sample(0.0, boundary);
            h.m_246336_(movement.groundClip().equals("idle"), "Stopped movement never returned to idle: " + kind);
            movement.sample(8.0, boundary);
            h.m_246336_(movement.groundClip().equals("idle"), "Teleport started walking: " + kind);
            // Run must hold for samples 0.005 below the boundary and fall back to walk only at
            // 0.03 below.
            for (int i = 0; i < 20; i++) movement.sample(boundary + 0.04, boundary);
            h.m_246336_(movement.groundClip().equals("run"), "Running threshold wrong: " + kind);
            for (int i = 0; i < 10; i++) movement.sample(boundary - 0.005, boundary);
            h.m_246336_(movement.groundClip().equals("run"), "Walk/run flickered at boundary: " + kind);
            for (int i = 0; i < 15; i++) movement.sample(boundary - 0.03, boundary);
            h.m_246336_(movement.groundClip().equals("walk"), "Running did not return to walking: " + kind);
        }
        h.m_177412_();
    }
}
