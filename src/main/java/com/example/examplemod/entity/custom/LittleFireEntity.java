/*
 * A PathfinderMob subclass with no behaviour of its own. Only its attribute values are defined
 * here.
 */
package com.example.examplemod.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A small fire-immune creature; its spawn egg is ModItems' little_fire_egg. */
public class LittleFireEntity extends PathfinderMob {
    public LittleFireEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from Mob's base set and sets two attributes, to 10.0 and to 0.25.
     * ExampleMod.Registration puts the result for the LITTLE_FIRE type.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.25);
    }
}
