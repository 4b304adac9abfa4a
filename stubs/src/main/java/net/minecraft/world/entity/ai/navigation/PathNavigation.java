// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks straight
// toward its target at the mob's speed, done once there or stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /** A path straight to the block when it can be stood in, else none. */
    public Path m_7864_(BlockPos pos, int accuracy) {
        return mob.m_9236_().m_45756_(mob, mob.m_20191_().m_82383_(Vec3.m_82539_(pos).m_82546_(mob.m_20182_())).m_82406_(0.01)) ? new Path(pos) : null;
    }

    public boolean m_26571_() { return target == null; }
    public void m_26573_() { target = null; }
    public Vec3 target() { return target; }

    public void m_7638_() {
        if (target == null) return;
        Vec3 d = target.m_82546_(mob.m_20182_());
        if (d.m_165924_() < Math.max(0.5, mob.m_20205_() / 2.0)) {
            target = null;
            return;
        }
        double speed = mob.m_21133_(Attributes.f_22279_) * speedModifier;
        Vec3 step = new Vec3(d.f_82479_, 0, d.f_82481_).m_82541_().m_82490_(Math.min(speed, d.m_165924_()));
        mob.m_20334_(step.f_82479_, mob.m_20184_().f_82480_, step.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
    }

    /** The target block of a straight path. */
    public record Path(BlockPos target) {
    }
}
