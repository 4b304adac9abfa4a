// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps the mob's target
// while it lives, is valid and is within its follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;

    protected TargetGoal(Mob mob) {
        this.f_26135_ = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Alive, not the mob itself, its owner, a pet of the same owner or a creative player. */
    protected boolean m_26150_(LivingEntity target) {
        if (target == null || target == f_26135_ || !target.m_6084_() || target instanceof Player player && (player.m_5833_() || player.m_7500_())) return false;
        if (f_26135_ instanceof TamableAnimal pet && pet.m_21824_()) {
            if (pet.m_21830_(target)) return false;
            if (target instanceof TamableAnimal other && pet.m_21805_().equals(other.m_21805_())) return false;
        }
        return true;
    }

    @Override public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        double range = f_26135_.m_21133_(Attributes.f_22277_);
        return m_26150_(target) && f_26135_.m_20280_(target) <= range * range;
    }

    @Override public void m_8041_() { f_26135_.m_6710_(null); }
}
