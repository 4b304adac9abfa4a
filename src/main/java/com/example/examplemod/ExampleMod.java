/*
 * Wires the mod into Forge at construction. The constructor registers the entity, item and hybrid
 * registries on the mod event bus and adds the COMMON config spec. It queues HybridNetwork
 * registration as work run during common setup. The nested Registration listener, on the same bus,
 * puts Little Fire's attributes and adds its spawn egg to one creative tab.
 */
package com.example.examplemod;

import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.custom.LittleFireEntity;
import com.example.examplemod.hybrid.HybridAbilityConfig;
import com.example.examplemod.hybrid.HybridNetwork;
import com.example.examplemod.hybrid.HybridRegistry;
import com.example.examplemod.items.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The mod's entry point: hybrid animals born of two vanilla species. */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "crossbreed";

    public ExampleMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        HybridRegistry.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HybridAbilityConfig.SPEC);
        // enqueueWork runs HybridNetwork::register on the main thread after the setup event, not
        // during the event's parallel dispatch.
        modEventBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class,
                event -> event.enqueueWork(HybridNetwork::register));
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // A living entity type needs an attribute set put here. Little Fire's comes from
            // LittleFireEntity.createAttributes.
            event.put(ModEntities.LITTLE_FIRE.get(), LittleFireEntity.createAttributes().m_22265_());
        }

        @SubscribeEvent
        public static void creative(BuildCreativeModeTabContentsEvent event) {
            // Little Fire's egg sits with the game's spawn eggs, as the hybrid eggs do.
            if (event.getTabKey() == CreativeModeTabs.f_256731_) event.m_246326_(ModItems.LITTLE_FIRE_SPAWN_EGG.get());
        }
    }
}
