// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns the head toward a
// wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Ignores both turn limits; the game caps each tick's head turn by them.
     */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        wanted = entity.m_146892_();
    }

    public void m_8128_() {
        if (wanted == null) return;
        Vec3 d = wanted.m_82546_(mob.m_146892_());
        if (d.m_165925_() > 1.0E-6) mob.m_5616_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        wanted = null;
    }
}
