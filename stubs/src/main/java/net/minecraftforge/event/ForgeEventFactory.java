// Stand-in for Forge's net.minecraftforge.event.ForgeEventFactory.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ForgeEventFactory {
    /** A listener's ALLOW or DENY wins; otherwise the mobGriefing rule decides. */
    public static boolean getMobGriefingEvent(Level level, Entity entity) {
        // Posts even for a null entity, unlike Forge's factory, which reads the rule without
        // posting there.
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? level.m_46469_().m_46207_(GameRules.f_46132_) : event.getResult() == Event.Result.ALLOW;
    }

    private ForgeEventFactory() {}
}
