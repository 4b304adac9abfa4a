// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal: follows a nearby player holding
// a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final Ingredient items;
    private Player player;

    public TemptGoal(PathfinderMob mob, double speed, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speed = speed;
        this.items = items;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        // Takes the first match here; the game picks the nearest player.
        player = mob.m_9236_().m_6443_(Player.class, mob.m_20191_().m_82400_(10.0), p -> !p.m_5833_()
                && (items.test(p.m_21205_()) || items.test(p.m_21206_()))).stream().findFirst().orElse(null);
        return player != null;
    }

    /**
     * No cooldown here; the game sets a calm-down delay before tempting again.
     */
    @Override public void m_8041_() {
        player = null;
        mob.m_21573_().m_26573_();
    }

    @Override public void m_8037_() {
        mob.m_21563_().m_24960_(player, mob.m_8132_() + 20, mob.m_8132_());
        if (mob.m_20280_(player) < 6.25) mob.m_21573_().m_26573_();
        else mob.m_21573_().m_5624_(player, speed);
    }
}
