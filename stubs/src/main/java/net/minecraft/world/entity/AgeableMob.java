// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob: a negative age is a baby that grows
// up at 0; a positive age counts down a breeding pause.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    public int m_146764_() { return age; }

    public void m_146762_(int value) {
        boolean wasBaby = age < 0;
        age = value;
        if (wasBaby != age < 0) m_6210_();
    }

    public void m_6863_(boolean baby) { m_146762_(baby ? -24000 : 0); }
    @Override public boolean m_6162_() { return age < 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Ages on both sides here; Minecraft counts age down only on the server.
        if (m_6084_() && age != 0) m_146762_(age < 0 ? age + 1 : age - 1);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
    }
}
