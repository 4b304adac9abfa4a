/*
 * Picks and plays a hybrid's sounds from its kind, its current action and its surroundings.
 * ambient(), hurt() and death() return a SoundEvent chosen by a switch on kind. step(), jump(),
 * impact() and tick() play sounds directly through the mob. tick() keeps per-mob state between
 * calls: countdowns for growls, wing flaps and purrs, the previous airborne flag, and the last
 * seen action, its start time and elapsed ticks, so that each action cue fires once when its tick
 * is crossed. quiet() gates every path that plays or picks a voice or step sound.
 */
package com.example.examplemod.hybrid;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/** Voice, action-cued and movement sounds for hybrids. */
final class HybridSounds {
    /** The hybrid whose sounds these are. */
    private final HybridEntity mob;
    private final RandomSource random;
    /**
     * Countdowns that drop by one per tick() call; a growl, flap or purr plays only at zero and
     * then resets the count to 80, 12 or 30, or 60.
     */
    private int wingDelay;
    private int growlDelay;
    private int purrDelay;
    /**
     * Advances only while galloping, so galloping steps 3, 6, 9 and so on use the gallop sound.
     */
    private int hoofSteps;
    /**
     * Holds the negation of m_20096_ from the previous tick(); if it was true and m_20096_ now
     * returns true, haresteed and roostersteed play a sound.
     */
    private boolean airborne;

    /**
     * The action and its start time from the previous tick(); a change in either one counts as a
     * new action, so restarting the same action with a new start time also counts.
     */
    private int lastAction;
    private long lastActionStart = Long.MIN_VALUE;
    /**
     * Starts at -1 so that crosses() can fire for tick 0 of an action.
     */
    private long lastElapsed = -1;
    /**
     * Start time of the charge that last played the impact sound; comparing against it limits
     * impact() to one sound per charge.
     */
    private long lastImpactStart = Long.MIN_VALUE;

    HybridSounds(HybridEntity mob) {
        this.mob = mob;
        // The seed comes from the mob's UUID bits XORed with a constant, so a given mob's random
        // choices come out the same each time this object is built for it.
        this.random = RandomSource.m_216335_(mob.m_20148_().getMostSignificantBits() ^ 0x534F554E44L);
        // Taken from the mob's current state, so a mob built while m_20096_ holds plays no landing
        // sound on its first tick.
        this.airborne = !mob.m_20096_();
    }

    private boolean wolfVoice() {
        return mob.getKind() == HybridKind.CROWFANG || mob.getKind() == HybridKind.BUZZHOWL;
    }

    private boolean hooves() {
        return mob.getKind() == HybridKind.ROOSTERSTEED || mob.getKind() == HybridKind.RAMSTEED
                || mob.getKind() == HybridKind.HARESTEED;
    }

    /**
     * ambient(), step(), jump(), impact() and tick() all stop early while this holds.
     */
    private boolean quiet() {
        return !mob.m_6084_() || mob.m_20067_() || HybridPersonality.sleeping(mob.action())
                || mob.action() == HybridAbilities.NAP
                || mob.action() == HybridAbilities.HIVE;
    }

    /**
     * Returns null (no sound) when quiet, in bed, while f_20916_ is positive, or during any action
     * other than 0 or SIT_IDLE. Otherwise most kinds use m_188503_(4) == 0, a 1-in-4 roll, for an
     * alternate sound; WOOLCOW picks between two sounds on m_188499_, HONEYHORN always plays one
     * sound, and kinds not listed get null.
     */
    SoundEvent ambient() {
        if (quiet() || mob.bedActive()) {
            return null;
        }
        if (mob.f_20916_ > 0) {
            return null;
        }
        if (mob.action() != 0 && mob.action() != CrowfangBehavior.SIT_IDLE) {
            return null;
        }
        return switch (mob.getKind()) {
            case ROOSTERSTEED -> random.m_188503_(4) == 0 ? SoundEvents.f_11971_ : SoundEvents.f_11750_;
            case RAMSTEED -> random.m_188503_(4) == 0 ? SoundEvents.f_11971_ : SoundEvents.f_12341_;
            case HARESTEED -> random.m_188503_(4) == 0 ? SoundEvents.f_11971_ : SoundEvents.f_12297_;
            case BUZZHOWL -> wolfAmbient();
            case CROWFANG -> random.m_188503_(4) == 0 ? SoundEvents.f_11750_ : wolfAmbient();
            case HONEYHORN -> SoundEvents.f_11830_;
            case BRISTLEHOP -> random.m_188503_(4) == 0 ? SoundEvents.f_12297_ : SoundEvents.f_12233_;
            case CLUCKCLAW -> random.m_188503_(4) == 0 ? SoundEvents.f_11750_ : SoundEvents.f_11785_;
            case WOOLCOW -> random.m_188499_() ? SoundEvents.f_11830_ : SoundEvents.f_12341_;
            case CLUCKHORN -> random.m_188503_(4) == 0 ? SoundEvents.f_11830_ : SoundEvents.f_11750_;
            default -> null;
        };
    }

    /**
     * When m_21824_ holds and m_21223_ is below half of m_21233_ (for example 9 against 20), the
     * same sound always plays; otherwise f_12622_ plays on a 1-in-3 roll.
     */
    private SoundEvent wolfAmbient() {
        if (mob.m_21824_() && mob.m_21223_() < mob.m_21233_() * 0.5f) {
            return SoundEvents.f_12625_;
        }
        return random.m_188503_(3) == 0 ? SoundEvents.f_12622_ : SoundEvents.f_12617_;
    }

    /**
     * Fixed by kind; kinds listed together share a sound, and any kind not listed gets the
     * default.
     */
    SoundEvent hurt() {
        return switch (mob.getKind()) {
            case ROOSTERSTEED, CLUCKHORN -> SoundEvents.f_11753_;
            case RAMSTEED -> SoundEvents.f_12343_;
            case HARESTEED -> SoundEvents.f_12353_;
            case BUZZHOWL, CROWFANG -> SoundEvents.f_12621_;
            case HONEYHORN, WOOLCOW -> SoundEvents.f_11832_;
            case BRISTLEHOP -> SoundEvents.f_12235_;
            case CLUCKCLAW -> SoundEvents.f_11791_;
            default -> SoundEvents.f_11915_;
        };
    }

    SoundEvent death() {
        return switch (mob.getKind()) {
            case ROOSTERSTEED, CLUCKHORN -> SoundEvents.f_11751_;
            case RAMSTEED -> SoundEvents.f_12342_;
            case HARESTEED -> SoundEvents.f_12352_;
            case BUZZHOWL, CROWFANG -> SoundEvents.f_12618_;
            case HONEYHORN, WOOLCOW -> SoundEvents.f_11831_;
            case BRISTLEHOP -> SoundEvents.f_12234_;
            case CLUCKCLAW -> SoundEvents.f_11787_;
            default -> SoundEvents.f_11910_;
        };
    }

    /**
     * Hoofed kinds return 400, five times the 80 used by every other kind.
     */
    int interval() {
        return hooves() ? 400 : 80;
    }

    /**
     * BRISTLEHOP and HARESTEED are checked before hooves(), so HARESTEED gets 0.45 even though it
     * has hooves.
     */
    float volume() {
        if (mob.getKind() == HybridKind.BRISTLEHOP || mob.getKind() == HybridKind.HARESTEED) {
            return 0.45f;
        }
        return hooves() ? 0.8f : 0.65f;
    }

    /**
     * Starts from 1.5 when m_6162_ holds, otherwise 1.0, then adds 0.1 times the difference of two
     * m_188501_ draws; draws of 0.7 and 0.2 give 1.0 + 0.05 = 1.05.
     */
    float pitch() {
        float base = mob.m_6162_() ? 1.5f : 1.0f;
        return base + (random.m_188501_() - random.m_188501_()) * 0.1f;
    }

    /** Quiet footstep chosen by kind and by the surface underfoot. */
    void step(BlockPos pos, BlockState below) {
        // Flying kinds never play steps here, and neither does a mob that fails m_20096_ or stands
        // on a block that matches m_278721_.
        if (quiet() || below.m_278721_() || !mob.m_20096_() || mob.getKind().flying()) {
            return;
        }
        SoundType type = below.getSoundType(mob.m_9236_(), pos, mob);
        SoundEvent sound;
        if (hooves()) {
            // These five SoundType constants choose the second of the two plain hoof sounds.
            boolean wood = type == SoundType.f_56736_ || type == SoundType.f_244244_
                    || type == SoundType.f_56763_ || type == SoundType.f_271497_
                    || type == SoundType.f_243772_;
            // While galloping, every third step plays the gallop sound instead.
            boolean gallop = mob.m_20184_().m_165925_() > 0.04;
            if (gallop && ++hoofSteps % 3 == 0) {
                sound = SoundEvents.f_11977_;
            } else {
                sound = wood ? SoundEvents.f_12036_ : SoundEvents.f_12035_;
            }
        } else {
            sound = switch (mob.getKind()) {
                case CROWFANG -> SoundEvents.f_12624_;
                case CLUCKCLAW -> SoundEvents.f_11754_;
                case WOOLCOW -> SoundEvents.f_11834_;
                case CLUCKHORN -> SoundEvents.f_11754_;
                // Non-hoofed kinds that are not listed play the surface's own step sound.
                default -> type.m_56776_();
            };
        }
        // Every step, hoofed ones included, plays at volume 0.12 with the surface type's pitch.
        mob.m_5496_(sound, 0.12f, type.m_56774_());
    }

    /** Whether a flying hybrid should currently buzz. */
    static boolean buzzing(HybridEntity mob) {
        // Repeats the quiet() conditions inline, because it is static and only has the entity, and
        // adds a flying-kind check and five further m_ checks.
        return mob.getKind().flying() && mob.m_6084_() && !mob.m_213877_()
                && !mob.m_20067_() && !mob.m_20096_() && !mob.m_20072_() && !mob.m_20077_()
                && !mob.m_21827_() && mob.action() != HybridAbilities.NAP
                && mob.action() != HybridAbilities.HIVE && !HybridPersonality.sleeping(mob.action());
    }

    /** Leap sound for the haresteed. */
    void jump() {
        if (mob.getKind() == HybridKind.HARESTEED && !quiet()) {
            mob.m_5496_(SoundEvents.f_12354_, 0.35f, pitch());
        }
    }

    /** Impact sound, played once per ram action. */
    void impact() {
        // Also requires the charge action, so a call during any other action plays nothing and
        // leaves lastImpactStart unchanged.
        if (mob.getKind() == HybridKind.RAMSTEED && mob.action() == HybridAbilities.CHARGE && !quiet()
                && lastImpactStart != mob.actionStart()) {
            lastImpactStart = mob.actionStart();
            mob.m_5496_(SoundEvents.f_144170_, 0.65f, pitch());
        }
    }

    private boolean crosses(long elapsed, int tick) {
        // True only on the call where elapsed moves from below tick to tick or above; with tick
        // 14, lastElapsed 13 and elapsed 15 it still fires, once.
        return lastElapsed < tick && elapsed >= tick;
    }

    void tick() {
        if (growlDelay > 0) {
            growlDelay--;
        }
        if (wingDelay > 0) {
            wingDelay--;
        }
        if (purrDelay > 0) {
            purrDelay--;
        }
        // The countdowns keep running while quiet, and airborne is refreshed so that no landing
        // sound fires for a change that happened while quiet.
        if (quiet()) {
            airborne = !mob.m_20096_();
            return;
        }

        // Wolf voices fire once when a new action starts.
        int action = mob.action();
        // Ticks since the current action began, taken from m_46467_ of the level.
        long elapsed = mob.m_9236_().m_46467_() - mob.actionStart();
        if (action != lastAction || mob.actionStart() != lastActionStart) {
            lastElapsed = -1;
            lastAction = action;
            lastActionStart = mob.actionStart();
            if (wolfVoice() && (action == HybridAbilities.ATTACK
                    || (mob.getKind() == HybridKind.CROWFANG && action == CrowfangBehavior.POUNCE))
                    && growlDelay == 0) {
                mob.m_5496_(SoundEvents.f_12619_, 0.35f, pitch());
                // After a growl, further growls stay blocked for 80 calls even if new attack
                // actions start.
                growlDelay = 80;
            }
        }

        // Cued sound 14 ticks into the ram action.
        if (mob.getKind() == HybridKind.RAMSTEED && action == HybridAbilities.CHARGE && crosses(elapsed, HybridAbilities.CHARGE_LAUNCH)) {
            mob.m_5496_(SoundEvents.f_11972_, 0.5f, pitch());
        }
        // Scratch sounds of the floor block at three points of the dig action.
        if (mob.getKind() == HybridKind.CLUCKHORN && action == CluckhornIdle.SCRATCH_GROUND
                && (crosses(elapsed, 14) || crosses(elapsed, 29) || crosses(elapsed, 45))) {
            // The block under the mob is read fresh at each cue, and blocks matching m_60795_ or
            // m_278721_ are skipped.
            BlockPos floor = mob.m_20183_().m_7495_();
            BlockState below = mob.m_9236_().m_8055_(floor);
            if (!below.m_60795_() && !below.m_278721_()) {
                mob.m_5496_(below.getSoundType(mob.m_9236_(), floor, mob).m_56776_(), 0.12f, 0.8f);
            }
        }
        // Wing flaps while airborne or during crowfang flight actions; slower while gliding.
        boolean flapping = (mob.getKind() == HybridKind.ROOSTERSTEED && !mob.m_20096_())
                || (mob.getKind() == HybridKind.CROWFANG && CrowfangBehavior.flight(action));
        boolean glideAction = mob.getKind() == HybridKind.CROWFANG && action == CrowfangBehavior.GLIDE;
        boolean gliding = mob.isGliding();
        if (flapping && !mob.m_20072_() && !mob.m_20077_() && wingDelay == 0) {
            mob.m_5496_(SoundEvents.f_12230_, 0.12f, 1.6f);
            // The next flap comes after 30 ticks during the glide action (27) or while gliding,
            // otherwise after 12.
            wingDelay = glideAction || gliding ? 30 : 12;
        }
        if (airborne && mob.m_20096_()
                && (mob.getKind() == HybridKind.HARESTEED
                || mob.getKind() == HybridKind.ROOSTERSTEED)) {
            mob.m_5496_(SoundEvents.f_11980_, 0.25f, pitch());
        }
        // Updated after the landing check, which has to compare against the previous tick's value.
        airborne = !mob.m_20096_();

        // Purr while resting in bed.
        if (mob.getKind() == HybridKind.CLUCKCLAW && mob.bedGoal() != null
                && mob.bedGoal().resting()) {
            if (purrDelay == 0) {
                mob.m_5496_(SoundEvents.f_11792_, 0.25f, pitch());
                purrDelay = 60;
            }
        } else {
            // Resetting the count to zero lets a cluckclaw that starts resting again purr on its
            // first resting tick.
            purrDelay = 0;
        }

        // Saved last, so every crosses() check above compares against the previous call's elapsed.
        lastElapsed = elapsed;
    }
}
