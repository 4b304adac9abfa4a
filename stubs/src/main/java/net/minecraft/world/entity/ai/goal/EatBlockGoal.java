// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.EatBlockGoal: now and then grazes grass
// underfoot for 40 ticks, eating it (when mobs may grief) and calling the mob's ate().
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.ForgeEventFactory;

public class EatBlockGoal extends Goal {
    private final Mob mob;
    private int eatTicks;

    public EatBlockGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    private BlockPos grass() {
        BlockPos feet = mob.m_20183_();
        if (mob.m_9236_().m_8055_(feet).m_60713_(Blocks.f_50034_)) return feet;
        return mob.m_9236_().m_8055_(feet.m_7495_()).m_60713_(Blocks.f_50440_) ? feet.m_7495_() : null;
    }

    @Override public boolean m_8036_() {
        return mob.m_217043_().m_188503_(mob.m_6162_() ? 50 : 1000) == 0 && grass() != null;
    }

    @Override public boolean m_8045_() { return eatTicks > 0; }
    @Override public boolean m_183429_() { return true; }

    /**
     * No entity event 10 is broadcast here, unlike the game, which sends it.
     */
    @Override public void m_8056_() {
        eatTicks = 40;
        mob.m_21573_().m_26573_();
    }

    @Override public void m_8041_() { eatTicks = 0; }

    @Override public void m_8037_() {
        if (--eatTicks != 4) return;
        BlockPos pos = grass();
        if (pos == null) return;
        if (ForgeEventFactory.getMobGriefingEvent(mob.m_9236_(), mob)) {
            // Sets air or dirt directly, without the game's block-break particles and sound.
            mob.m_9236_().m_46597_(pos, (pos.equals(mob.m_20183_()) ? Blocks.f_50016_ : Blocks.f_50493_).m_49966_());
        }
        mob.m_8035_();
    }
}
