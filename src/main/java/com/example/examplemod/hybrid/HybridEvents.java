/*
 * Connects hybrid entities to Forge events. When a hybrid joins a server level, its texture
 * variant is initialised, and any animal of a parent species gets a top-priority CrossbreedGoal.
 * Entities that leave a level, and server levels that unload, clear state held by CrossbreedGoal.
 * Mod-bus handlers register attributes for each kind and add eggs to creative tabs.
 */
package com.example.examplemod.hybrid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbreed")
public final class HybridEvents {
    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof HybridEntity hybrid) {
            hybrid.initializeTextureVariant();
        }
        if (!event.getLevel().m_5776_()
                && event.getEntity() instanceof Animal animal
                && CrossbreedingRecipes.isParent(animal.m_6095_())) {
            // Existing CrossbreedGoal instances are collected into a list before removal. This
            // avoids changing the goal set while streaming it and leaves an animal that joins
            // again holding exactly one such goal.
            animal.f_21345_.m_148105_().stream()
                    .map(WrappedGoal::m_26015_)
                    .filter(goal -> goal instanceof CrossbreedGoal)
                    .toList()
                    .forEach(animal.f_21345_::m_25363_);
            // Priority 0 places the goal ahead of any goal added with a higher number.
            animal.f_21345_.m_25352_(0, new CrossbreedGoal(animal));
        }
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Animal animal) {
            // This runs for every animal on either side, not only parent species or server levels.
            CrossbreedGoal.leave(animal);
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            CrossbreedGoal.clearLevel(level);
        }
    }

    @Mod.EventBusSubscriber(modid = "crossbreed", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // Every registered kind gets attributes built by HybridEntity.attributes(kind), so a
            // kind added to HybridRegistry.ENTITIES needs no separate registration here.
            HybridRegistry.ENTITIES.forEach((kind, type) -> event.put(type.get(),
                    HybridEntity.attributes(kind).m_22265_()));
        }

        @SubscribeEvent
        public static void creative(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey() == CreativeModeTabs.f_256731_) {
                // All hybrid spawn eggs go into one tab, while the two standalone egg items go
                // into a different tab.
                HybridRegistry.EGGS.values().forEach(event::accept);
            }
            if (event.getTabKey() == CreativeModeTabs.f_256968_) {
                event.m_246326_(RoostersteedEgg.ITEM.get());
                event.m_246326_(CluckhornEgg.ITEM.get());
            }
        }
    }
}
