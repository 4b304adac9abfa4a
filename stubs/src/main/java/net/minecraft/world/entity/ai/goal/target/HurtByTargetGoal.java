// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: targets what
// last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private int handled = -1;

    public HurtByTargetGoal(PathfinderMob mob) {
        super(mob);
    }

    @Override public boolean m_8036_() {
        return f_26135_.m_21213_() != handled && m_26150_(f_26135_.m_21188_());
    }

    /**
     * Has no setAlertOthers option, so no nearby mobs are alerted.
     */
    @Override public void m_8056_() {
        handled = f_26135_.m_21213_();
        f_26135_.m_6710_(f_26135_.m_21188_());
    }
}
