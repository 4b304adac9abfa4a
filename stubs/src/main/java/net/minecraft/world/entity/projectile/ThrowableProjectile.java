// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile: flies by its
// motion under light gravity and hits the first block or living entity on its way.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected float m_7139_() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        Vec3 end = to;
        Entity struck = m_9236_().m_6249_(this, m_20191_().m_82363_(m_20184_().f_82479_, m_20184_().f_82480_, m_20184_().f_82481_).m_82400_(1.0), this::m_5603_)
                .stream().filter(e -> e.m_20191_().m_82400_(0.3).m_82371_(from, end).isPresent())
                .min(Comparator.comparingDouble(e -> e.m_20238_(from))).orElse(null);
        if (struck != null) hit = new EntityHitResult(struck);
        // No Forge ProjectileImpactEvent is posted first, so, unlike Forge, nothing can cancel the
        // hit.
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        m_20219_(m_20182_().m_82549_(m_20184_()));
        // Drag stays 0.99 and gravity always applies: unlike Minecraft, water does not slow it and
        // no-gravity is not checked.
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -m_7139_(), 0));
    }
}
