package com.example.examplemod;

import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.hybrid.CluckhornEgg;
import com.example.examplemod.hybrid.HybridRegistry;
import com.example.examplemod.hybrid.HybridRenderer;
import com.example.examplemod.hybrid.RoostersteedEgg;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client's part of the start: a renderer for each of the mod's entity types. */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CrossbreedClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        HybridRegistry.ENTITIES.values().forEach(type -> event.registerEntityRenderer(type.get(), HybridRenderer::new));
        // The thrown eggs show as their item, like vanilla eggs.
        event.registerEntityRenderer(RoostersteedEgg.TYPE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(CluckhornEgg.TYPE.get(), ThrownItemRenderer::new);
        // Little Fire has no model of its own, so nothing is drawn for it.
        event.registerEntityRenderer(ModEntities.LITTLE_FIRE.get(), NoopRenderer::new);
    }

    private CrossbreedClient() {
    }
}
