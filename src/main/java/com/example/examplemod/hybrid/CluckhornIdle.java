/*
 * Decides when a Cluckhorn plays its scratching idle, on the server. tick() counts down a random
 * delay and counts calm ticks, and it ends a running clip when safe() fails or 64 ticks have
 * passed. The goal returned by goal() starts the clip and ends it, and both paths restart the
 * timing through reload().
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;

/** Server-side decision logic for the scratching idle. */
final class CluckhornIdle {
  static final int SCRATCH_GROUND = 31;
  private static final int MIN_DELAY = 120;
  private static final int VARIATION = 241;
  private static final int WARMUP = 60;
  static final int DURATION = 64;

  private final HybridEntity e;
  private final RandomSource random;
  private int delay;
  private int calm;
  private boolean scratching;
  private float yaw;

  CluckhornIdle(HybridEntity e) {
    this.e = e;
    // The random source is seeded from the UUID, so each entity gets the same sequence of delays
    // every time.
    random = RandomSource.m_216335_(e.m_20148_().getLeastSignificantBits());
    reload();
  }

  private boolean safe() {
    // The velocity limit of 0.000225 is 0.015 squared.
    return e.m_6084_() && e.m_20096_() && !e.m_20072_() && !e.m_20077_()
        && !e.m_6060_() && e.f_20916_ == 0 && !e.m_21523_() && !e.m_20159_()
        && !e.m_20160_() && !e.m_21827_() && !e.abilities().threatened()
        && e.m_21573_().m_26571_() && e.m_20184_().m_165925_() < 0.000225;
  }

  void reload() {
    // The delay falls between 120 and 360 ticks, because nextInt(241) returns 0 to 240.
    delay = MIN_DELAY + random.m_188503_(VARIATION);
    calm = 0;
    scratching = false;
  }

  void tick() {
    if (delay > 0) delay--;
    if (e.action() == SCRATCH_GROUND) {
      if (!safe() || e.m_9236_().m_46467_() - e.actionStart() >= DURATION) {
        e.clearAbilityAction();
        reload();
      } else {
        // Hold the facing fixed while the clip plays.
        e.m_146922_(yaw);
        e.m_5618_(yaw);
        e.m_5616_(yaw);
        e.m_146926_(0.0F);
      }
    } else {
      // Any other action ends a pending scratch and restarts the timing.
      if (scratching) reload();
      // calm rises by one on each tick that is idle and safe, up to the 60-tick WARMUP, and any
      // other tick sets it back to zero.
      calm = e.action() == 0 && safe() ? Math.min(WARMUP, calm + 1) : 0;
    }
  }

  Goal goal() {
    return new Goal() {
      {
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
      }

      @Override
      public boolean m_8036_() {
        return delay == 0 && calm >= WARMUP && e.action() == 0 && safe();
      }

      @Override
      public void m_8056_() {
        // The tests call this method directly, so it checks its own conditions and does nothing
        // unless they hold.
        if (e.m_9236_().f_46443_ || e.action() != 0 || !safe()) return;
        yaw = e.m_146908_();
        scratching = true;
        // Stop pathing before the clip starts.
        e.m_21573_().m_26573_();
        e.beginAbilityAction(SCRATCH_GROUND);
      }

      @Override
      public boolean m_8045_() {
        return e.action() == SCRATCH_GROUND && safe();
      }

      @Override
      public boolean m_183429_() {
        return true;
      }

      @Override
      public void m_8041_() {
        if (e.action() == SCRATCH_GROUND) e.clearAbilityAction();
        reload();
      }
    };
  }
}
