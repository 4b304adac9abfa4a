// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions: width and height of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) {
        f_20377_ = width;
        f_20378_ = height;
        f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }

    public EntityDimensions m_20388_(float factor) {
        return f_20379_ || factor == 1.0F ? this : m_20395_(f_20377_ * factor, f_20378_ * factor);
    }

    /** The box standing on the given feet position. */
    public AABB m_20393_(Vec3 feet) {
        double half = f_20377_ / 2.0;
        return new AABB(feet.f_82479_ - half, feet.f_82480_, feet.f_82481_ - half, feet.f_82479_ + half, feet.f_82480_ + f_20378_, feet.f_82481_ + half);
    }
}
