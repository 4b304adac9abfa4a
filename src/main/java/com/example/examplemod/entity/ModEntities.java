/*
 * Registers the crossbreed little_fire entity type through a deferred entity register. register
 * must be given the mod event bus, because the register adds the entry to the game registry only
 * through that bus, during registry setup.
 */
package com.example.examplemod.entity;

import com.example.examplemod.entity.custom.LittleFireEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "crossbreed");

    /**
     * Little fire is a creature-category mob with a 0.5 by 0.8 hitbox, and its builder id reuses
     * the crossbreed:little_fire location string.
     */
    public static final RegistryObject<EntityType<LittleFireEntity>> LITTLE_FIRE =
            ENTITY_TYPES.register("little_fire", () -> EntityType.Builder.<LittleFireEntity>m_20704_(LittleFireEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.5F, 0.8F)
                    .m_20719_()
                    .m_20712_(new ResourceLocation("crossbreed", "little_fire").toString()));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
