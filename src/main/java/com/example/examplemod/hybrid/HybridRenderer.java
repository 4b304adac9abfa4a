/*
 * Draws a HybridEntity through GeckoLib with a HybridModel and adds carried-item, armor and saddle
 * layers in that order. Each render is wrapped in the entity's own scale and vertical offset.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class HybridRenderer extends GeoEntityRenderer<HybridEntity> {
    public HybridRenderer(EntityRendererProvider.Context context) {
        super(context, new HybridModel());
        this.f_114477_ = 0.6f;
        addRenderLayer(new HybridCarriedItemLayer(this));
        addRenderLayer(new HybridArmorLayer(this));
        addRenderLayer(new HybridSaddleLayer(this));
    }

    @Override
    public void m_7392_(HybridEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Babies draw at half of HybridKind.SCALE, and because the translate follows the scale,
        // renderYOffset is multiplied by it.
        float scale = HybridKind.SCALE * (entity.m_6162_() ? 0.5f : 1.0f);
        pose.m_85841_(scale, scale, scale);
        pose.m_252880_(0.0f, entity.getKind().renderYOffset(), 0.0f);
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }

    @Override
    protected float getDeathMaxRotation(HybridEntity entity) {
        return 0.0f;
    }
}
