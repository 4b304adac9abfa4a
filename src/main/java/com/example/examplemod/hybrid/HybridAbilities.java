package com.example.examplemod.hybrid;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-entity ability state: which ability action runs, when timed actions end, the melee swing,
 * the Ramsteed's charge and the cooldown of each action code.
 */
final class HybridAbilities {
    static final int ATTACK = 1;
    static final int HURT = 2;
    static final int CHARGE = 4;
    // The charge braces until this tick, then advances CHARGE_DISTANCE over CHARGE_STEPS ticks.
    private static final int CHARGE_LAUNCH = 14;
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
            case CHARGE -> 40;
            case 19 -> 60;
            case 20 -> 80;
            case CluckhornIdle.SCRATCH_GROUND -> 64;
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
    private boolean ahead(LivingEntity target) {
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

    /** Ends the running action at once. */
    void cancel() {
        int action = e.action();
        meleeTarget = null;
        if (action == 0) return;
        cluck.cancelled();
        if (crow != null && action >= CrowfangBehavior.SIT_DOWN) crow.interrupt();
        if (e.action() != 0) e.clearAbilityAction();
    }

    /** A loaded hybrid starts idle: no saved action is replayed. */
    void reload() {
        e.clearAbilityAction();
        meleeTarget = null;
        if (e.cluckhorn() != null) e.cluckhorn().reload();
        cluck.reload();
        if (crow != null) crow.reload();
    }

    /** Per-level state kept by abilities is dropped with the level. */
    static void unload(ServerLevel level) {
    }
}
