// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: a tame animal walks to
// its owner once farther than the start distance, until within the stop distance.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal mob;
    private final double speed;
    private final float startDistance, stopDistance;
    private LivingEntity owner;

    /**
     * canFly is ignored; the game uses it when picking a teleport spot.
     */
    public FollowOwnerGoal(TamableAnimal mob, double speed, float startDistance, float stopDistance, boolean canFly) {
        this.mob = mob;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        owner = mob.m_269323_();
        return owner != null && !owner.m_5833_() && !mob.m_21827_() && !mob.m_20159_()
                && mob.m_20280_(owner) > startDistance * startDistance;
    }

    @Override public boolean m_8045_() {
        return !mob.m_21573_().m_26571_() && !mob.m_21827_() && mob.m_20280_(owner) > stopDistance * stopDistance;
    }

    @Override public void m_8041_() {
        owner = null;
        mob.m_21573_().m_26573_();
    }

    /**
     * Never teleports, unlike the game, which warps a pet 12 or more blocks behind.
     */
    @Override public void m_8037_() {
        mob.m_21563_().m_24960_(owner, 10.0F, mob.m_8132_());
        mob.m_21573_().m_5624_(owner, speed);
    }
}
