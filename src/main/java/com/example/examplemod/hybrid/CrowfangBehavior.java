/*
 * Drives a hybrid entity's scripted abilities as numbered actions stored on the entity and timed
 * in ticks since actionStart: sitting, standing, a hop, a leaping pounce on its attack target, and
 * a flight of takeoff, fly, glide, an optional swoop, and land. tick is the per-tick entry point:
 * it counts down cooldowns, hands control to recover while a fall is being steered, and otherwise
 * dispatches on the current action. begin resets per-phase state and starts an action, and
 * interrupt aborts one. Pounce and flight positions are interpolated from origin, landing and
 * phaseOrigin and applied through moveTo, which checks the path before moving. The Goal from
 * actionGoal claims movement, look and jump while any of these actions or a recovery is in
 * progress.
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

final class CrowfangBehavior {
    /**
     * tick switches from SWOOP to LAND once t reaches this, and swoopPosition completes its dip
     * over the same span.
     */
    private static final int SWOOP_TICKS = 32;
    /**
     * tick and actionGoal treat every code at or above SIT_DOWN as belonging to this class. flight
     * relies on TAKEOFF through LAND being consecutive, so any renumbering must keep them
     * contiguous.
     */
    static final int SIT_DOWN = 21;
    static final int SIT_IDLE = 22;
    static final int STAND_UP = 23;
    static final int POUNCE = 24;
    static final int TAKEOFF = 25;
    static final int FLY = 26;
    static final int GLIDE = 27;
    static final int LAND = 28;
    static final int JUMP = 29;
    static final int SWOOP = 30;

    private final HybridEntity entity;
    /**
     * Yaw captured by begin and re-applied every tick during these actions, so the body holds its
     * heading while posed or flying.
     */
    private float poseYaw;
    /**
     * Ticks until an idle flight may start. calm counts consecutive calm grounded ticks and must
     * also reach 80 before one starts.
     */
    private int cooldown;
    private int calm;
    /**
     * 20 after a failed roll or blocked path, 100 after a committed pounce.
     */
    private int pounceCooldown;
    /**
     * Rolled per flight in startFlight as 24 plus a random roll, giving how long FLY and GLIDE
     * interpolate.
     */
    private int flyTicks;
    private int glideTicks;
    /**
     * Makes crowPhysicalJump fire only once per JUMP.
     */
    private boolean launched;
    /**
     * Limits a pounce to a single strike attempt. interrupt sets it so a cut-short pounce never
     * strikes.
     */
    private boolean hit;
    /**
     * Set by interrupt when a flight or pounce is cut off while m_20096_ is false. tick then only
     * runs recover until it clears.
     */
    private boolean recovering;
    /**
     * Keeps the swoop roll to at most once per flight; begin clears it only on TAKEOFF.
     */
    private boolean swoopChosen;
    private LivingEntity victim;
    private Vec3 origin;
    private Vec3 landing;
    /**
     * Position at the moment the current phase began, used as the interpolation start for FLY,
     * GLIDE, SWOOP and LAND.
     */
    private Vec3 phaseOrigin;

    CrowfangBehavior(HybridEntity entity) {
        this.entity = entity;
        cooldown = nextCooldown();
    }

    private int nextCooldown() {
        return 600 + entity.m_217043_().m_188503_(801);
    }

    static boolean flight(int action) {
        // TAKEOFF through LAND are the consecutive codes 25 to 28. SWOOP (30) is a flight phase
        // outside that range, while JUMP (29) lies between them but is not a flight phase.
        return action >= TAKEOFF && action <= LAND || action == SWOOP;
    }

    static boolean physical(int action) {
        return flight(action) || action == POUNCE || action == JUMP;
    }

    static boolean looping(int action) {
        // SIT_IDLE ends only on interrupt or command, and FLY and GLIDE run for their rolled
        // counts rather than a fixed one.
        return action == SIT_IDLE || action == FLY || action == GLIDE;
    }

    boolean ownsMovement() {
        // JUMP and the sit poses are excluded, so other movement code still runs during them.
        // recovering counts even though the action has already been cleared.
        return flight(entity.action()) || entity.action() == POUNCE || recovering;
    }

    /**
     * Any code outside 21 to 30, including 0, yields an empty string.
     */
    String clip() {
        return switch (entity.action()) {
            case SIT_DOWN -> "sit_down";
            case SIT_IDLE -> "sit_idle";
            case STAND_UP -> "stand_up";
            case POUNCE -> "pounce";
            case TAKEOFF -> "takeoff";
            case FLY -> "fly";
            case GLIDE -> "glide";
            case LAND -> "land";
            case JUMP -> "jump";
            case SWOOP -> "swoop";
            default -> "";
        };
    }

    /**
     * Records the current position and yaw, so t restarts at the new phase and each phase
     * interpolates from where the previous one ended.
     */
    private void begin(int action) {
        launched = false;
        hit = false;
        phaseOrigin = entity.m_20182_();
        poseYaw = entity.m_146908_();
        entity.m_21573_().m_26573_();
        entity.beginAbilityAction(action);
        if (action == TAKEOFF) swoopChosen = false;
    }

    /**
     * Always interrupts first, so calling it mid-flight or mid-pounce may set recovering. A new
     * pose then starts only when m_20096_ holds.
     */
    void command(boolean sit) {
        interrupt();
        if (!entity.m_6084_() || entity.action() == HybridAbilities.HURT) return;
        if (entity.m_20096_()) begin(sit ? SIT_DOWN : STAND_UP);
    }

    /**
     * Discards any pounce or fall in progress. When m_21827_ holds it goes straight to SIT_IDLE
     * instead of replaying SIT_DOWN.
     */
    void reload() {
        victim = null;
        recovering = false;
        entity.m_20242_(false);
        cooldown = nextCooldown();
        calm = 0;
        if (entity.m_21827_()) begin(SIT_IDLE);
    }

    /**
     * Cancels flights, jumps and poses but leaves a running POUNCE alone.
     */
    void interruptOptional() {
        if (flight(entity.action()) || entity.action() == JUMP
                || entity.action() == STAND_UP || entity.action() == SIT_DOWN
                || entity.action() == SIT_IDLE) {
            interrupt();
        }
    }

    /**
     * Only actions from SIT_DOWN up are cleared, so a lower code such as HybridAbilities.HURT
     * stays while cooldown and calm are still reset.
     */
    void interrupt() {
        if (flight(entity.action()) || entity.action() == POUNCE) {
            recovering = !entity.m_20096_();
        }
        victim = null;
        launched = false;
        hit = true;
        calm = 0;
        cooldown = nextCooldown();
        entity.m_20242_(false);
        // The fall is kept, so a Crowfang on the ground still reads as grounded on its next move.
        entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
        if (entity.action() >= SIT_DOWN) entity.clearAbilityAction();
    }

    /**
     * Returns false with no side effects when a guard fails. Otherwise begin sets JUMP, and tick
     * fires the jump at t = 4.
     */
    boolean requestJump() {
        if (entity.m_9236_().f_46443_ || !entity.m_20096_()
                || entity.action() != 0
                || entity.m_21827_() || recovering) return false;
        begin(JUMP);
        return true;
    }

    boolean tryPounce(LivingEntity target) {
        // Guard failures return false without touching pounceCooldown, so the next tick checks
        // again.
        if (entity.m_9236_().f_46443_ || pounceCooldown > 0
                || entity.action() != 0 || entity.m_6162_()
                || !entity.m_20096_() || entity.m_21827_()
                || entity.m_20160_() || entity.m_20159_() || entity.m_21523_() || entity.m_20072_()
                || !entity.validAbilityTarget(target) || entity.contactRange(target)
                || entity.m_20280_(target) > 25) return false;
        // One roll in four passes. A failed roll waits 20 ticks, so against a steady target an
        // attempt happens at most every 20 ticks.
        if (entity.m_217043_().m_188503_(4) != 0) {
            pounceCooldown = 20;
            return false;
        }
        // The y component is zeroed by the (1, 0, 1) scale before normalising. The landing aims
        // 0.65 short of the target along this line, and the path must clear an arc 0.8 high.
        Vec3 approach = target.m_20182_().m_82546_(entity.m_20182_())
                .m_82542_(1, 0, 1).m_82541_();
        Vec3 end = HybridAbilityWorld.counterLanding(entity,
                target.m_20182_().m_82546_(approach.m_82490_(0.65)));
        if (end == null || !arcClear(entity.m_20182_(), end, 0.8)) {
            pounceCooldown = 20;
            return false;
        }
        victim = target;
        origin = entity.m_20182_();
        landing = end;
        pounceCooldown = 100;
        // face runs before begin, so poseYaw captures the new heading.
        face(end.m_82546_(origin));
        begin(POUNCE);
        return true;
    }

    /**
     * Requires no action running and no recovery. tick grows calm while this holds and m_20096_ is
     * true.
     */
    private boolean calmEnough() {
        return entity.m_6084_() && !entity.m_6162_() && !entity.m_21827_()
                && !entity.m_20160_() && !entity.m_20159_() && !entity.m_21523_()
                && !entity.m_20072_() && !entity.m_20077_()
                && !entity.m_6060_()
                && entity.f_20916_ == 0 && !entity.abilities().threatened()
                && entity.action() == 0 && !recovering;
    }

    /**
     * Tries eight headings 45 degrees apart, starting at the current yaw, each aiming 3.5 out; for
     * example i = 2 tests yaw + 90. A candidate is dropped if counterLanding gives none, if its
     * height differs by more than 0.5, or if it lies more than 144 by m_82557_ from m_269323_ when
     * that is present. The first candidate whose 25 path samples pass wins. If none passes,
     * cooldown becomes 100.
     */
    boolean startFlight() {
        if (entity.m_9236_().f_46443_ || !calmEnough()
                || !entity.m_20096_() || !entity.m_21573_().m_26571_()
                || entity.m_20184_().m_165925_() > 0.000625) return false;
        Vec3 start = entity.m_20182_();
        for (int i = 0; i < 8; i++) {
            double radians = Math.toRadians(entity.m_146908_() + i * 45);
            Vec3 end = HybridAbilityWorld.counterLanding(entity,
                    start.m_82520_(-Math.sin(radians) * 3.5, 0, Math.cos(radians) * 3.5));
            if (end == null || Math.abs(end.f_82480_ - start.f_82480_) > 0.5
                    || entity.m_269323_() != null && end.m_82557_(
                    entity.m_269323_().m_20182_()) > 144) continue;
            boolean safe = true;
            for (int step = 0; step <= 24 && safe; step++) {
                Vec3 feet = start.m_165921_(end, step / 24.0);
                safe = HybridAbilityWorld.supported(entity, feet, 0.05)
                        && HybridAbilityWorld.clear(entity, feet.m_82520_(0, 2, 0), 0.2)
                        && sweptColumn(feet, 2);
            }
            if (!safe) continue;
            origin = start;
            landing = end;
            flyTicks = 24 + entity.m_217043_().m_188503_(17);
            glideTicks = 24 + entity.m_217043_().m_188503_(13);
            face(end.m_82546_(start));
            begin(TAKEOFF);
            cooldown = nextCooldown();
            return true;
        }
        cooldown = 100;
        return false;
    }

    /**
     * 13 samples from the feet up to height; height 2 gives steps of 1/6.
     */
    private boolean sweptColumn(Vec3 feet, double height) {
        for (int i = 0; i <= 12; i++) {
            if (!HybridAbilityWorld.clear(entity, feet.m_82520_(0, height * i / 12, 0), 0.05)) return false;
        }
        return true;
    }

    /**
     * Lift 4·h·p·(1−p) peaks at h when p = 0.5. With h = 0.8 it is 0.6 at p = 0.25 and 0.8 at the
     * midpoint.
     */
    private boolean arcClear(Vec3 from, Vec3 to, double height) {
        for (int step = 0; step <= 24; step++) {
            double progress = step / 24.0;
            Vec3 p = from.m_165921_(to, progress)
                    .m_82520_(0, 4 * height * progress * (1 - progress), 0);
            if (!HybridAbilityWorld.clear(entity, p, 0.05)) return false;
        }
        return true;
    }

    /**
     * atan2(-x, z): (0, 0, 1) gives 0 and (-1, 0, 0) gives 90. Vectors with m_165925_ below 0.0001
     * leave the heading unchanged.
     */
    private void face(Vec3 direction) {
        if (direction.m_165925_() < 0.0001) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        entity.m_146922_(yaw);
        entity.m_5618_(yaw);
        entity.m_5616_(yaw);
    }

    /**
     * Checks the straight path in samples no longer than 0.1 and refuses steps over 1.2 before
     * moving anything; a 0.35 step gives ceil(3.5) = 4 samples. Returns true only if the entity
     * ends within 0.0025 by m_82557_ of the destination, so being blocked short also makes callers
     * interrupt.
     */
    private boolean moveTo(Vec3 destination) {
        Vec3 delta = destination.m_82546_(entity.m_20182_());
        int samples = Math.max(1, (int) Math.ceil(delta.m_82553_() / 0.1));
        if (delta.m_82553_() > 1.2) return false;
        for (int i = 1; i <= samples; i++) {
            if (!HybridAbilityWorld.clear(entity,
                    entity.m_20182_().m_82549_(delta.m_82490_((double) i / samples)), 0.01)) return false;
        }
        // Gravity is suspended while the ability drives the position.
        entity.m_20242_(true);
        entity.m_6478_(MoverType.SELF, delta);
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19812_ = true;
        entity.f_19789_ = 0;
        return entity.m_20182_().m_82557_(destination) < 0.0025;
    }

    private void groundedStill() {
        entity.m_21573_().m_26573_();
        entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
    }

    /**
     * Cooldowns keep counting during actions and recovery. Flight phases are aborted on any listed
     * condition before dispatch, while pounce checks its own conditions.
     */
    void tick() {
        if (pounceCooldown > 0) pounceCooldown--;
        if (cooldown > 0) cooldown--;
        if (recovering) {
            recover();
            return;
        }
        int action = entity.action();
        // Every action from SIT_DOWN up, flight and pounce included, is held to the yaw captured
        // by begin.
        if (action >= SIT_DOWN) {
            entity.m_146922_(poseYaw); entity.m_5618_(poseYaw);
            entity.m_5616_(poseYaw); entity.m_146926_(0);
        }
        long t = entity.m_9236_().m_46467_() - entity.actionStart();
        if (flight(action) && (!entity.m_6084_() || entity.m_21827_()
                || entity.abilities().threatened() || entity.m_21523_()
                || entity.m_20160_() || entity.m_20159_()
                || entity.m_20072_() || entity.m_20077_()
                || entity.m_6060_())) {
            interrupt();
            return;
        }
        if (action == POUNCE) {
            pounce(t);
            return;
        }
        if (flight(action)) {
            fly(action, t);
            return;
        }
        if (action == SIT_DOWN || action == SIT_IDLE || action == STAND_UP) {
            if (!entity.m_20096_() || entity.m_20072_()
                    || entity.m_6060_() || entity.f_20916_ > 0
                    || entity.m_5448_() != null) {
                interrupt();
                return;
            }
            groundedStill();
            // SIT_DOWN turns into SIT_IDLE after 17 ticks and STAND_UP clears after 15. SIT_IDLE
            // lasts until interrupted.
            if (action == SIT_DOWN && t >= 17) begin(SIT_IDLE);
            else if (action == STAND_UP && t >= 15) entity.clearAbilityAction();
            return;
        }
        if (action == JUMP) {
            if (!launched && t >= 4) {
                launched = true;
                entity.crowPhysicalJump();
            }
            // JUMP ends only once m_20096_ holds after 18 ticks, so an airborne jump keeps
            // running.
            if (t >= 18 && entity.m_20096_()) entity.clearAbilityAction();
            return;
        }
        if (entity.action() == 0 && entity.m_21827_()
                && entity.m_20096_() && entity.f_20916_ == 0
                && entity.m_5448_() == null
                && !entity.m_6060_() && !entity.m_20072_()) {
            begin(SIT_IDLE);
            return;
        }
        // A Crowfang fighting its attack target tries to pounce on it.
        if (entity.m_5448_() != null && !entity.m_21525_() && tryPounce(entity.m_5448_())) return;
        if (calmEnough() && entity.m_20096_()) {
            // A failed attempt sets cooldown to 100 while calm keeps counting, so the next attempt
            // comes as soon as cooldown reaches 0.
            if (++calm >= 80 && cooldown == 0 && !entity.m_21525_()) startFlight();
        } else calm = 0;
    }

    /**
     * Timeline from POUNCE start: ticks 0 to 6 hold still, 7 to 19 follow the arc, tick 19 settles
     * and strikes once, and tick 29 ends the action.
     */
    private void pounce(long t) {
        if (victim == null || entity.m_5448_() != victim
                || !entity.validAbilityTarget(victim) || entity.m_21827_()
                || entity.m_21523_() || entity.m_20160_() || entity.m_20159_()
                || entity.m_20072_()) {
            interrupt();
            return;
        }
        if (t < 7) {
            groundedStill();
            return;
        }
        launched = true;
        if (t <= 19) {
            // At t = 13, a = 7/13 ≈ 0.54 and the lift is 3.2·0.54·0.46 ≈ 0.79, near the 0.8 peak.
            double a = Math.min(1, (t - 6) / 13.0);
            if (!moveTo(origin.m_165921_(landing, a).m_82520_(0, 3.2 * a * (1 - a), 0))) {
                interrupt();
                return;
            }
        }
        if (t >= 19 && !hit) {
            hit = true;
            // Settle onto the ground and strike once on landing.
            entity.m_20242_(false);
            entity.m_6478_(MoverType.SELF, new Vec3(0, -0.04, 0));
            // The strike needs both m_20096_ after the 0.04 drop and contactRange. A miss leaves
            // hit set, so it is not retried.
            if (entity.m_20096_() && entity.contactRange(victim)) {
                if (entity.validAbilityTarget(victim)) {
                    entity.abilityHit(victim,
                            (float) entity.m_21133_(Attributes.f_22281_), 0, Vec3.f_82478_);
                }
            }
        }
        if (t >= 29) {
            victim = null;
            entity.m_20242_(false);
            entity.clearAbilityAction();
        }
    }

    /**
     * Each phase yields a target point that moveTo steps to, and any failed step interrupts.
     * TAKEOFF holds 6 ticks, then rises 2 above origin by t = 18. FLY heads 2 above a point 45% of
     * the way to landing, GLIDE heads 2 above landing, and LAND descends onto landing over 10
     * ticks. Each step must stay within moveTo's 1.2 limit; for example a 3.5 flight's FLY leg
     * covers about 1.6 horizontally over at least 24 ticks.
     */
    private void fly(int action, long t) {
        if (landing == null || !HybridAbilityWorld.supported(entity, landing, 0.05)) {
            interrupt();
            return;
        }
        Vec3 next = entity.m_20182_();
        if (action == TAKEOFF) {
            if (t < 6) {
                groundedStill();
                return;
            }
            launched = true;
            next = origin.m_82520_(0, 2 * Math.min(1, (t - 5) / 13.0), 0);
        } else if (action == FLY) {
            Vec3 high = origin.m_165921_(landing, 0.45).m_82520_(0, 2, 0);
            next = phaseOrigin.m_165921_(high, Math.min(1, t / (double) flyTicks));
        } else if (action == GLIDE) {
            next = phaseOrigin.m_165921_(landing.m_82520_(0, 2, 0),
                    Math.min(1, t / (double) glideTicks));
        } else if (action == SWOOP) {
            next = swoopPosition(t);
        } else if (action == LAND) {
            next = phaseOrigin.m_165921_(landing, Math.min(1, t / 10.0));
        }
        if (!moveTo(next)) {
            interrupt();
            return;
        }
        // Transitions run after the move, so the finishing tick also starts the next phase, with
        // phaseOrigin at the reached point.
        if (action == TAKEOFF && t >= 18) begin(FLY);
        else if (action == FLY && t >= flyTicks) begin(GLIDE);
        else if (action == GLIDE && t >= glideTicks) {
            // The swoop is rolled once per flight, when the glide ends.
            if (!swoopChosen) {
                swoopChosen = true;
                if (entity.m_217043_().m_188499_() && swoopClear()) {
                    begin(SWOOP);
                    return;
                }
            }
            begin(LAND);
        } else if (action == SWOOP && t >= SWOOP_TICKS) {
            begin(LAND);
        } else if (action == LAND && t >= 10) {
            // After the 10-tick descent it nudges down 0.04 per tick. If m_20096_ is still false
            // at t = 24 it interrupts, which leads into recovery.
            entity.m_6478_(MoverType.SELF, new Vec3(0, -0.04, 0));
            if (!entity.m_20096_()) {
                if (t >= 24) interrupt();
                return;
            }
            entity.m_20242_(false);
            if (t >= 18) {
                entity.clearAbilityAction();
                calm = 0;
                cooldown = nextCooldown();
            }
        }
    }

    /**
     * Height dips 1.4·sin(π·p) below the starting height. At t = 8, p = 0.25 and the dip is about
     * 0.99; it is deepest, 1.4, at t = 16 and back to zero at t = 32.
     */
    private Vec3 swoopPosition(long t) {
        double progress = Math.min(1, t / (double) SWOOP_TICKS);
        Vec3 hTarget = landing.m_82520_(0, 2, 0);
        double hx = phaseOrigin.f_82479_ + (hTarget.f_82479_ - phaseOrigin.f_82479_) * progress;
        double hz = phaseOrigin.f_82481_ + (hTarget.f_82481_ - phaseOrigin.f_82481_) * progress;
        double glideY = phaseOrigin.f_82480_;
        double dipDepth = 1.4;
        double dipY = glideY - dipDepth * Math.sin(Math.PI * progress);
        return new Vec3(hx, dipY, hz);
    }

    /**
     * Samples 17 points along the straight line toward 2 above landing, all at the deepest dip
     * height of 1.4 below the start.
     */
    private boolean swoopClear() {
        if (phaseOrigin == null || landing == null) return false;
        // The swoop starts where the glide ended, which becomes its phaseOrigin.
        Vec3 start = entity.m_20182_();
        Vec3 end = landing.m_82520_(0, 2, 0);
        double dipY = start.f_82480_ - 1.4;
        for (int i = 0; i <= 16; i++) {
            double t = i / 16.0;
            Vec3 p = new Vec3(
                    start.f_82479_ + (end.f_82479_ - start.f_82479_) * t,
                    dipY,
                    start.f_82481_ + (end.f_82481_ - start.f_82481_) * t);
            if (!HybridAbilityWorld.clear(entity, p, 0.1)) return false;
        }
        return true;
    }

    /**
     * Ends at once when m_20096_ holds or a blocking condition appears. Otherwise it steers toward
     * HybridAbilityWorld.landing, at most 0.12 per horizontal axis and 0.04 to 0.16 downward per
     * tick.
     */
    private void recover() {
        if (entity.m_20159_() || entity.m_20160_() || entity.m_20072_()
                || entity.m_20077_() || !entity.m_6084_()) {
            recovering = false;
            entity.m_20242_(false);
            return;
        }
        if (entity.m_20096_()) {
            recovering = false;
            entity.m_20242_(false);
            entity.f_19789_ = 0;
            return;
        }
        Vec3 safe = HybridAbilityWorld.landing(entity);
        if (safe != null) {
            Vec3 toward = safe.m_82546_(entity.m_20182_());
            // A target 0.5 east and 1 below gives a step of (0.12, -0.16, 0). A target above still
            // gives a descent of 0.04.
            Vec3 next = entity.m_20182_().m_82520_(Math.max(-0.12, Math.min(0.12, toward.f_82479_)),
                    -Math.min(0.16, Math.max(0.04, -toward.f_82480_)), Math.max(-0.12, Math.min(0.12, toward.f_82481_)));
            if (moveTo(next)) {
                entity.m_6478_(MoverType.SELF, new Vec3(0, -0.02, 0));
                return;
            }
        }
        // Fallback when there is no landing or the step is blocked: vertical motion drops by 0.08
        // per tick, capped at -0.16.
        entity.m_20242_(false);
        entity.m_20334_(0, Math.max(-0.16, entity.m_20184_().f_82480_ - 0.08), 0);
        entity.m_6478_(MoverType.SELF, entity.m_20184_());
        entity.f_19789_ = 0;
    }

    /**
     * Stays active while an action from SIT_DOWN up runs or recovery is in progress, holding the
     * MOVE, LOOK and JUMP flags for that whole time. Each of its ticks calls m_26573_ on m_21573_,
     * as begin does.
     */
    Goal actionGoal() {
        return new Goal() {
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

            @Override public boolean m_8036_() {
                return entity.action() >= SIT_DOWN || recovering;
            }
            @Override public boolean m_8045_() { return m_8036_(); }
            @Override public boolean m_183429_() { return true; }
            @Override public void m_8037_() { entity.m_21573_().m_26573_(); }
        };
    }
}
