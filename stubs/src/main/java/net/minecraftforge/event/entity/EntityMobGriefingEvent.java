// Stand-in for Forge's net.minecraftforge.event.entity.EntityMobGriefingEvent: a result overriding mobGriefing.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
