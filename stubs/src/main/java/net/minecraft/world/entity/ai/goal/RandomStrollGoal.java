// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walks to a
// random nearby spot with ground under it.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private final double speed;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this.f_25725_ = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    private BlockPos target;

    @Override public boolean m_8036_() {
        if (f_25725_.m_20160_() || f_25725_.m_217043_().m_188503_(120) != 0) return false;
        var random = f_25725_.m_217043_();
        // Stays at the mob's own height; the game's spot may differ by up to 7 blocks vertically.
        target = f_25725_.m_20183_().m_7918_(random.m_188503_(21) - 10, 0, random.m_188503_(21) - 10);
        return !f_25725_.m_9236_().m_8055_(target.m_7495_()).m_60812_(f_25725_.m_9236_(), target).m_83281_();
    }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_(); }

    @Override public void m_8056_() {
        f_25725_.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, speed);
    }

    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
