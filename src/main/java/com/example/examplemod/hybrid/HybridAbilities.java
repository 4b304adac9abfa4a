package com.example.examplemod.hybrid;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-entity ability state: which ability action runs, when timed actions end, the melee swing,
 * the Ramsteed's charge and the cooldown of each action code.
 */
final class HybridAbilities {
    static final int ATTACK = 1;
    static final int HURT = 2;
    static final int FETCH = 3;
    static final int CHARGE = 4;
    static final int DODGE = 5;
    static final int SNEEZE = 6;
    static final int SWARM = 8;
    static final int COUNTER = 9;
    static final int DANCE = 10;
    static final int NAP = 11;
    static final int LANDING = 12;
    static final int HIVE = 13;
    // A second hit this many ticks into a dodge is avoided too.
    private static final int DODGE_WINDOW = 10;
    // The counter leap launches at this tick of the dodge and strikes COUNTER_FLIGHT ticks later,
    // about 1.03 s after the dodge began.
    private static final int COUNTER_LAUNCH = 14;
    private static final int COUNTER_FLIGHT = 7;
    // The fetch pose takes 0.42 s before the stick is picked up.
    private static final int FETCH_POSE = 9;
    // The sneeze's pollen lands 0.60 s in.
    private static final int SNEEZE_CUE = 12;
    // A heavy landing descends, rests on its footing, then rises back to where it hovered.
    private static final int LANDING_DESCENT = 20, LANDING_REST = 50, LANDING_END = 70;
    private static final double LANDING_RISE = 0.65;
    // Cooldown slot of the flower visits, which are no action of their own.
    private static final int FLOWER_VISIT = 14;
    /** Per level, the item entities a pet has claimed to fetch and the pet that claimed each. */
    private static final Map<ServerLevel, Map<UUID, UUID>> CLAIMS = new WeakHashMap<>();
    // The charge braces until this tick, then advances CHARGE_DISTANCE over CHARGE_STEPS ticks.
    static final int CHARGE_LAUNCH = 14;
    private static final int CHARGE_STEPS = 12;
    private static final double CHARGE_DISTANCE = 10.0;
    private static final float CHARGE_DAMAGE = 6.0F;

    private final HybridEntity e;
    private final int[] cooldowns = new int[32];
    private final CluckclawBehavior cluck;
    private final CrowfangBehavior crow;
    private LivingEntity meleeTarget;
    // Whether the swing's target was the hybrid's own attack target, which may then change.
    private boolean targeted;
    private boolean struck;
    private int phase;
    private Vec3 chargeDirection;
    private final Set<UUID> charged = new HashSet<>();
    private LivingEntity attacker;
    private Vec3 dodgeStep, leapStart;
    private ItemEntity fetched;
    private Player recipient;
    private boolean sneezed;
    private Vec3 landingStart, landingFeet;

    HybridAbilities(HybridEntity entity) {
        this.e = entity;
        this.cluck = new CluckclawBehavior(entity, this);
        this.crow = entity.getKind() == HybridKind.CROWFANG ? new CrowfangBehavior(entity) : null;
    }

    CluckclawBehavior cluck() { return cluck; }
    CrowfangBehavior crow() { return crow; }
    int phase() { return phase; }

    /**
     * Ticks an action lasts before it ends by itself; 0 for actions their own behaviour ends.
     */
    static int duration(int action) {
        return switch (action) {
            case HURT -> 10;
            // The fetch clip plays out with the stick in the mouth before the walk back.
            case FETCH -> 20;
            case CHARGE -> 40;
            case SNEEZE -> 20;
            case SWARM -> 80;
            case DANCE -> 96;
            case NAP -> 100;
            case 19 -> 60;
            case 20 -> 80;
            case CluckhornIdle.SCRATCH_GROUND -> CluckhornIdle.DURATION;
            default -> 0;
        };
    }

    void begin(int action) {
        phase = 0;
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

    /** Starts the kind's swing at the target; refused while another action runs. */
    boolean melee(LivingEntity target) {
        if (!e.getKind().defensive() || e.action() != 0 || e.m_9236_().f_46443_) return false;
        if (e.getKind() == HybridKind.CLUCKCLAW) e.setAttackVariant(cluck.chooseAttack());
        meleeTarget = target;
        targeted = target != null && e.m_5448_() == target;
        struck = false;
        if (target != null) face(target.m_20182_().m_82546_(e.m_20182_()));
        begin(ATTACK);
        return true;
    }

    /**
     * The charge braces for 14 ticks, then drives ahead along the rider's facing, hitting each
     * creature in its path once and stopping at a block it cannot break through.
     */
    boolean startCharge() {
        if (e.action() != 0 || !ready(CHARGE) || e.m_9236_().f_46443_) return false;
        float yaw = e.m_146895_() != null ? e.m_146895_().m_146908_() : e.m_146908_();
        double radians = Math.toRadians(yaw);
        chargeDirection = new Vec3(-Math.sin(radians), 0, Math.cos(radians));
        charged.clear();
        face(chargeDirection);
        begin(CHARGE);
        cooldown(CHARGE, duration(CHARGE) + 20);
        return true;
    }

    private void face(Vec3 direction) {
        if (direction.m_165925_() < 1.0E-4) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        e.m_146922_(yaw);
        e.m_5618_(yaw);
        e.m_5616_(yaw);
    }

    void tick() {
        for (int i = 0; i < cooldowns.length; i++) if (cooldowns[i] > 0) cooldowns[i]--;
        if (e.cluckhorn() != null) e.cluckhorn().tick();
        cluck.tick();
        if (crow != null) crow.tick();
        int action = e.action();
        long elapsed = e.m_9236_().m_46467_() - e.actionStart();
        if (action == ATTACK) swing(elapsed);
        if (action == CHARGE) charge(elapsed);
        if (action == DODGE || action == COUNTER) dodging(action, elapsed);
        if (action == FETCH) pickUp(elapsed);
        if (action == SNEEZE && !sneezed && elapsed >= SNEEZE_CUE) {
            // Fires once, even when ticks were skipped past the cue.
            sneezed = true;
            HybridAbilityWorld.pollen(e);
        }
        if (action == LANDING) landing(elapsed);
        if (action == 0 && fetched != null) approach();
        if ((action == 0 || action == SWARM) && !e.carriedItem().m_41619_()) deliver();
        int length = action == ATTACK ? e.meleeDurationTicks() : duration(action);
        // Elapsed game time rather than counted ticks, so extra calls within a tick change nothing.
        if (length > 0 && elapsed >= length) {
            if (CluckclawBehavior.grooming(action)) cluck.completed(action);
            else e.clearAbilityAction();
        }
    }

    private void swing(long elapsed) {
        if (targeted && e.m_5448_() != meleeTarget) {
            // A changed target loses the swing's hit.
            meleeTarget = null;
            struck = true;
        }
        if (meleeTarget != null && !struck && !e.contactRange(meleeTarget)) e.m_21573_().m_5624_(meleeTarget, 1.2);
        if (struck || elapsed < e.meleeContactTick()) return;
        struck = true;
        if (meleeTarget != null && e.validAbilityTarget(meleeTarget) && e.contactRange(meleeTarget) && ahead(meleeTarget)) {
            e.abilityHit(meleeTarget, (float) e.m_21133_(Attributes.f_22281_), 0.4F, Vec3.f_82478_);
        }
    }

    /** Within a quarter turn of the hybrid's facing. */
    boolean ahead(LivingEntity target) {
        double radians = Math.toRadians(e.m_146908_());
        Vec3 to = target.m_20182_().m_82546_(e.m_20182_());
        return to.f_82479_ * -Math.sin(radians) + to.f_82481_ * Math.cos(radians) > 0;
    }

    private void charge(long elapsed) {
        e.m_21573_().m_26573_();
        if (elapsed < CHARGE_LAUNCH || phase == 2) {
            e.m_20334_(0, e.m_20184_().f_82480_, 0);
            return;
        }
        if (elapsed >= CHARGE_LAUNCH + CHARGE_STEPS) {
            phase = 2;
            return;
        }
        phase = 1;
        Vec3 step = chargeDirection.m_82490_(CHARGE_DISTANCE / CHARGE_STEPS);
        AABB ahead = e.m_20191_().m_82383_(step);
        // Fragile blocks in the way break and the charge goes on through them.
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(ahead.f_82288_, ahead.f_82289_, ahead.f_82290_),
                BlockPos.m_274561_(ahead.f_82291_, ahead.f_82292_ - 0.01, ahead.f_82293_))) {
            if (e.m_9236_().m_8055_(pos).m_204336_(HybridAbilityWorld.BREAKABLE)) HybridAbilityWorld.breakFragile(e, pos);
        }
        e.m_6478_(MoverType.SELF, step);
        e.m_20334_(0, e.m_20184_().f_82480_, 0);
        for (LivingEntity target : e.m_9236_().m_6443_(LivingEntity.class, e.m_20191_().m_82363_(-step.f_82479_, 0, -step.f_82481_).m_82400_(0.1),
                target -> target != e && !e.m_20197_().contains(target) && e.validAbilityTarget(target))) {
            if (charged.add(target.m_20148_())) e.abilityHit(target, CHARGE_DAMAGE, 0.6F, chargeDirection);
        }
        if (e.f_19862_) {
            // A solid block stops the charge for good; it breaks only where breaking is allowed.
            phase = 2;
            e.playChargeImpact();
            BlockPos front = BlockPos.m_274446_(e.m_20182_().m_82549_(chargeDirection.m_82490_(e.m_20205_() / 2.0 + 0.2)));
            if (!HybridAbilityWorld.breakChargeImpact(e, front)) HybridAbilityWorld.breakChargeImpact(e, front.m_7494_());
        }
    }

    /**
     * A Cluckclaw on firm ground steps aside from a creature's attack, and avoids a second hit in
     * the first ticks; then it leaps back at the attacker. Never against damage without an attacker.
     */
    boolean dodge(DamageSource source) {
        int action = e.action();
        if (action == DODGE && e.m_9236_().m_46467_() - e.actionStart() < DODGE_WINDOW) return true;
        if (e.getKind() != HybridKind.CLUCKCLAW || e.m_9236_().f_46443_ || !e.m_6084_() || !e.m_20096_()
                || !(source.m_7639_() instanceof LivingEntity from) || from == e || e.m_20159_() || e.m_20160_()
                || action == HURT || action == COUNTER || !ready(DODGE)) return false;
        Vec3 away = e.m_20182_().m_82546_(from.m_20182_()).m_82542_(1, 0, 1);
        if (away.m_82556_() < 1.0E-4) away = new Vec3(0, 0, 1);
        Vec3 side = new Vec3(-away.f_82481_, 0, away.f_82479_).m_82541_().m_82490_(0.8);
        if (e.m_217043_().m_188499_()) side = side.m_82490_(-1);
        for (Vec3 step : List.of(side, side.m_82490_(-1))) {
            if (!HybridAbilityWorld.supported(e, e.m_20182_().m_82549_(step), 0.05)) continue;
            cancel();
            attacker = from;
            dodgeStep = step;
            begin(DODGE);
            cooldown(DODGE, 60);
            return true;
        }
        return false;
    }

    private void dodging(int action, long elapsed) {
        if (action == DODGE) {
            if (elapsed >= 1 && elapsed <= 4) e.m_6478_(MoverType.SELF, dodgeStep.m_82490_(0.25).m_82520_(0, -0.04, 0));
            if (elapsed < COUNTER_LAUNCH) return;
            if (attacker == null || !e.validAbilityTarget(attacker)) {
                e.clearAbilityAction();
                return;
            }
            leapStart = e.m_20182_();
            e.m_20242_(true);
            e.beginAbilityAction(COUNTER);
            return;
        }
        // The leap homes on where the attacker is now, along a low arc, and stops at anything solid.
        if (attacker == null || !attacker.m_6084_()) {
            endLeap();
            return;
        }
        Vec3 approach = attacker.m_20182_().m_82546_(leapStart).m_82542_(1, 0, 1);
        Vec3 end = attacker.m_20182_().m_82546_(approach.m_82541_().m_82490_(Math.min(0.65, approach.m_82553_())));
        double progress = Math.min(1.0, elapsed / (double) COUNTER_FLIGHT);
        Vec3 next = leapStart.m_165921_(end, progress).m_82520_(0, 2.4 * progress * (1 - progress), 0);
        Vec3 delta = next.m_82546_(e.m_20182_());
        e.m_6478_(MoverType.SELF, delta);
        e.m_20256_(Vec3.f_82478_);
        e.f_19789_ = 0;
        if (e.m_20182_().m_82557_(next) > 0.0025) {
            endLeap();
            return;
        }
        if (progress >= 1.0) {
            if (e.validAbilityTarget(attacker) && e.contactRange(attacker)) e.abilityHit(attacker, 3.0F, 0.4F, approach);
            endLeap();
        }
    }

    private void endLeap() {
        attacker = null;
        e.m_20242_(false);
        e.clearAbilityAction();
    }

    /** The owner's stick near a tamed Buzzhowl with an empty mouth; one pet per stack. */
    boolean startFetch(ItemEntity item, Player player) {
        if (!(e.m_9236_() instanceof ServerLevel level) || e.getKind() != HybridKind.BUZZHOWL || !e.m_21824_()
                || !player.m_20148_().equals(e.m_21805_()) || e.m_21827_() || e.action() != 0 || fetched != null || !e.carriedItem().m_41619_()
                || !item.m_6084_() || !item.m_32055_().m_150930_(Items.f_42398_)
                || !item.getPersistentData().m_128403_("HybridThrower")
                || !item.getPersistentData().m_128342_("HybridThrower").equals(player.m_20148_())) return false;
        Map<UUID, UUID> claims = CLAIMS.computeIfAbsent(level, key -> new HashMap<>());
        if (claims.putIfAbsent(item.m_20148_(), e.m_20148_()) != null) return false;
        fetched = item;
        recipient = player;
        phase = 0;
        return true;
    }

    private void release() {
        if (fetched != null && e.m_9236_() instanceof ServerLevel level && CLAIMS.containsKey(level)) {
            CLAIMS.get(level).remove(fetched.m_20148_(), e.m_20148_());
        }
        fetched = null;
    }

    /** Walks or flies straight at the point, collision-aware; true once within reach. */
    private boolean moveToward(Vec3 point, double reach) {
        Vec3 d = point.m_82546_(e.m_20182_()).m_82542_(1, 0, 1);
        if (d.m_82553_() <= reach + 0.01) return true;
        Vec3 step = d.m_82541_().m_82490_(Math.min(0.3, d.m_82553_() - reach));
        // Walkers keep to the ground; flying kinds hold their height.
        e.m_6478_(MoverType.SELF, e.getKind().flying() ? step : step.m_82520_(0, -0.04, 0));
        face(step);
        return false;
    }

    private void approach() {
        if (!fetched.m_6084_() || fetched.m_32055_().m_41619_()) {
            release();
            return;
        }
        if (moveToward(fetched.m_20182_(), 0.8)) {
            begin(FETCH);
            phase = 1;
        }
    }

    private void pickUp(long elapsed) {
        if (fetched == null || elapsed < FETCH_POSE) return;
        if (fetched.m_6084_() && !fetched.m_32055_().m_41619_()) {
            e.setCarriedItem(fetched.m_32055_().m_255036_(1));
            fetched.m_32055_().m_41774_(1);
            if (fetched.m_32055_().m_41619_()) fetched.m_146870_();
        }
        release();
        phase = 2;
    }

    /** Brings the carried item to the player it was fetched for, or drops it where the inventory has no room. */
    private void deliver() {
        Player to = recipient != null && recipient.m_6084_() ? recipient : e.m_269323_() instanceof Player owner ? owner : null;
        if (to == null || to.m_9236_() != e.m_9236_() || !moveToward(to.m_20182_(), 1.2)) return;
        ItemStack stack = e.carriedItem();
        e.setCarriedItem(ItemStack.f_41583_);
        ItemStack handed = stack.m_41777_();
        // A creative inventory takes in anything, so room is looked for first.
        Inventory inventory = to.m_150109_();
        if (inventory.m_36062_() < 0 && inventory.m_36050_(handed) < 0 || !inventory.m_36054_(handed)) e.m_19983_(stack);
        phase = 3;
    }

    /** The owner fed it: a Buzzhowl celebrates with its swarm, once per cooldown. */
    void fed(Player player) {
        if (player.m_20148_().equals(e.m_21805_())) recipient = player;
        if (e.getKind() != HybridKind.BUZZHOWL || e.action() != 0 || !ready(SWARM)) return;
        begin(SWARM);
        cooldown(SWARM, duration(SWARM) + 200);
    }

    boolean startSneeze() {
        if (e.getKind() != HybridKind.BUZZHOWL || e.action() != 0 || !ready(SNEEZE) || e.m_9236_().f_46443_) return false;
        sneezed = false;
        begin(SNEEZE);
        cooldown(SNEEZE, 600);
        return true;
    }

    /** Firm footing below the point: the first block with a collision top within 2.5 blocks, no hazard. */
    private boolean footing(Vec3 feet) {
        for (double y = 0; y <= 2.5; y += 0.5) {
            BlockPos pos = BlockPos.m_274561_(feet.f_82479_, feet.f_82480_ - 0.05 - y, feet.f_82481_);
            BlockState state = e.m_9236_().m_8055_(pos);
            if (HybridAbilityWorld.hazard(state)) return false;
            if (!state.m_60812_(e.m_9236_(), pos).m_83281_()) return true;
        }
        return false;
    }

    boolean startLanding(Vec3 feet) {
        if (e.getKind() != HybridKind.HONEYHORN || feet == null || e.action() != 0 || !ready(LANDING)
                || e.m_9236_().f_46443_ || !footing(feet) || !HybridAbilityWorld.clear(e, feet, 0)) return false;
        landingStart = e.m_20182_();
        landingFeet = feet;
        begin(LANDING);
        cooldown(LANDING, 400);
        return true;
    }

    private void landing(long elapsed) {
        if (!footing(landingFeet)) {
            e.clearAbilityAction();
            return;
        }
        Vec3 hover = landingFeet.m_82520_(0, Math.max(LANDING_RISE, landingStart.f_82480_ - landingFeet.f_82480_), 0);
        Vec3 next = elapsed < LANDING_DESCENT ? landingStart.m_165921_(landingFeet, (elapsed + 1) / (double) LANDING_DESCENT)
                : elapsed < LANDING_REST ? landingFeet
                : landingFeet.m_165921_(hover, Math.min(1.0, (elapsed - LANDING_REST + 1) / (double) (LANDING_END - LANDING_REST)));
        phase = elapsed < LANDING_DESCENT ? 0 : elapsed < LANDING_REST ? 1 : 2;
        e.m_6478_(MoverType.SELF, next.m_82546_(e.m_20182_()));
        e.m_20256_(Vec3.f_82478_);
        if (elapsed >= LANDING_END) e.clearAbilityAction();
    }

    /** Over a patch of at least three flowers, the Honeyhorn dances and calls bees to it. */
    boolean startDance() {
        if (e.getKind() != HybridKind.HONEYHORN || e.action() != 0 || !ready(DANCE) || e.m_9236_().f_46443_) return false;
        List<BlockPos> flowers = HybridAbilityWorld.flowers(e, 4);
        if (flowers.size() < 3) return false;
        begin(DANCE);
        cooldown(DANCE, duration(DANCE) + 400);
        HybridBeeHints.attract(e, flowers);
        return true;
    }

    /** A hovering flying kind dozes off in the air. */
    boolean startNap() {
        if (!e.getKind().flying() || e.action() != 0 || !ready(NAP) || e.m_20096_() || threatened() || e.m_9236_().f_46443_) return false;
        begin(NAP);
        cooldown(NAP, duration(NAP) + 600);
        return true;
    }

    private boolean calm() {
        return e.m_6084_() && e.action() == 0 && !threatened() && !e.m_21827_() && !e.m_20160_() && !e.m_20159_()
                && fetched == null && e.carriedItem().m_41619_();
    }

    private boolean cropsNear() {
        int radius = HybridAbilityConfig.CROP_RADIUS.get();
        for (BlockPos pos : BlockPos.m_121940_(e.m_20183_().m_7918_(-radius, -radius, -radius), e.m_20183_().m_7918_(radius, radius, radius))) {
            BlockState state = e.m_9236_().m_8055_(pos);
            if (state.m_60734_() instanceof CropBlock crop && !crop.m_52307_(state)) return true;
        }
        return false;
    }

    private BlockPos hiveNear() {
        for (BlockPos pos : BlockPos.m_121940_(e.m_20183_().m_7918_(-8, -4, -8), e.m_20183_().m_7918_(8, 4, 8))) {
            if (HoneyhornHives.validHive((ServerLevel) e.m_9236_(), pos)) return pos.m_7949_();
        }
        return null;
    }

    /**
     * A calm flying kind now and then starts one of its own abilities: a sneeze near crops, a
     * dance over flowers, a nap, a heavy landing, a flower visit or a stay in a beehive.
     */
    Goal idleGoal() {
        return new Goal() {
            private BlockPos target;
            private boolean hive;
            // The ability this goal started and holds the hybrid still for, while it runs.
            private int held;
            // The nearest the hybrid came to its target, and the ticks since it last came nearer.
            private double closest;
            private int stalled;

            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

            private boolean hold() {
                held = e.action();
                return true;
            }

            @Override
            public boolean m_8036_() {
                if (!e.getKind().flying() || !calm() || e.m_217043_().m_188503_(80) != 0) return false;
                if (e.getKind() == HybridKind.BUZZHOWL && cropsNear() && startSneeze()) return hold();
                if (startDance() || e.m_217043_().m_188503_(3) == 0 && startNap()
                        || e.m_217043_().m_188503_(3) == 0 && startLanding(HybridAbilityWorld.landing(e))) return hold();
                closest = Double.MAX_VALUE;
                stalled = 0;
                BlockPos home = e.getKind() == HybridKind.HONEYHORN && ready(HIVE) ? hiveNear() : null;
                if (home != null && HoneyhornHives.get((ServerLevel) e.m_9236_()).reserve(e, home)) {
                    hive = true;
                    target = home;
                    return true;
                }
                List<BlockPos> flowers = ready(FLOWER_VISIT) && !e.honeyReady() ? HybridAbilityWorld.flowers(e, 6) : List.of();
                hive = false;
                target = flowers.isEmpty() ? null : flowers.get(0);
                return target != null;
            }

            @Override
            public boolean m_8045_() { return held != 0 ? e.action() == held : target != null && calm(); }

            @Override
            public void m_8041_() {
                target = null;
                held = 0;
                e.m_21573_().m_26573_();
            }

            @Override
            public void m_8037_() {
                if (target == null) return;
                Vec3 at = Vec3.m_82512_(target);
                // A target it comes no nearer to for 40 ticks is given up for a while.
                double distance = at.m_82546_(e.m_20182_()).m_165924_();
                if (distance < closest - 0.05) {
                    closest = distance;
                    stalled = 0;
                } else if (++stalled >= 40) {
                    cooldown(hive ? HIVE : FLOWER_VISIT, 200);
                    target = null;
                    return;
                }
                if (!moveToward(at, hive ? 1.5 : 0.9)) return;
                if (!hive) {
                    e.products().visitedFlower();
                    cooldown(FLOWER_VISIT, 200);
                } else {
                    begin(HIVE);
                    e.setHiveDimensions(1, 0.5F);
                    if (!HoneyhornHives.get((ServerLevel) e.m_9236_()).store(e, target)) {
                        e.setHiveDimensions(1, 1F);
                        e.clearAbilityAction();
                        cooldown(HIVE, 200);
                    }
                }
                target = null;
            }
        };
    }

    /** Ends the running action at once. */
    void cancel() {
        int action = e.action();
        meleeTarget = null;
        if (action == 0) return;
        cluck.cancelled();
        if (crow != null && action >= CrowfangBehavior.SIT_DOWN) crow.interrupt();
        if (action == COUNTER || action == DODGE) e.m_20242_(e.getKind().flying());
        if (action == FETCH) release();
        if (e.action() != 0) e.clearAbilityAction();
    }

    /** A loaded hybrid starts idle: no saved action is replayed. */
    void reload() {
        e.clearAbilityAction();
        // A leap cut off by a save must not keep the hybrid floating; flying kinds hover unless they sit.
        e.m_20242_(e.getKind().flying() && !e.m_21827_());
        meleeTarget = null;
        if (e.cluckhorn() != null) e.cluckhorn().reload();
        cluck.reload();
        if (crow != null) crow.reload();
    }

    /** Per-level state kept by abilities is dropped with the level. */
    static void unload(ServerLevel level) {
        CLAIMS.remove(level);
    }
}
