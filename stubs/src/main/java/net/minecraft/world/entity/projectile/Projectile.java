// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: an owned, shot entity
// whose hits go to onHitEntity or onHitBlock.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity entity) { owner = entity == null ? null : entity.m_20148_(); }

    public Entity m_19749_() {
        if (owner == null) return null;
        return m_9236_() instanceof ServerLevel level ? level.m_8791_(owner) : null;
    }

    /** Along the direction at the given speed, spread by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 d = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy, f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(d);
        m_146922_((float) Math.toDegrees(Math.atan2(d.f_82479_, d.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(d.f_82480_, d.m_165924_())));
    }

    /** Aims along the shooter's pitch and yaw and adds the shooter's own motion. */
    public void m_37251_(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        m_6686_(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(pitch + roll)), Math.cos(w) * Math.cos(p), velocity, inaccuracy);
        Vec3 carried = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(carried.f_82479_, shooter.m_20096_() ? 0 : carried.f_82480_, carried.f_82481_));
    }

    protected boolean m_5603_(Entity target) {
        // Unlike Minecraft, the owner can never be hit, even once the projectile has left it, and
        // only living entities count; Minecraft allows any entity that projectiles can hit.
        return !target.m_5833_() && target.m_6084_() && !target.m_20148_().equals(owner) && target instanceof LivingEntity;
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entity) m_5790_(entity);
        else if (result instanceof BlockHitResult block && result.m_6662_() == HitResult.Type.BLOCK) m_8060_(block);
    }

    protected void m_5790_(EntityHitResult result) {}
    protected void m_8060_(BlockHitResult result) {}
}
