/*
 * Draws a saddle over a GeckoLib-rendered hybrid as an extra render layer. An inner model takes
 * per-kind saddle geometry and texture from HybridSaddle and borrows the animation file of the
 * parent renderer's model. The render method bakes that model and passes it with the body model to
 * HybridArmorPose.copy. It then re-renders it with the saddle texture. Nothing is drawn unless
 * HybridSaddle.visible allows it.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Decorative saddle layer. Its separate geometry and texture never replace the body. */
public final class HybridSaddleLayer extends GeoRenderLayer<HybridEntity> {
    /**
     * One model per layer instance; resources are chosen per entity from its kind, so the same
     * layer serves every kind.
     */
    private final GeoModel<HybridEntity> saddleModel = new GeoModel<>() {
        @Override
        public ResourceLocation getModelResource(HybridEntity entity) {
            return HybridSaddle.geometry(entity.getKind());
        }

        @Override
        public ResourceLocation getTextureResource(HybridEntity entity) {
            return HybridSaddle.texture(entity.getKind());
        }

        @Override
        public ResourceLocation getAnimationResource(HybridEntity entity) {
            // Animations come from the renderer's own model, so saddle and body use the same
            // animation file.
            return HybridSaddleLayer.this.getGeoModel().getAnimationResource(entity);
        }
    };

    public HybridSaddleLayer(GeoRenderer<HybridEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, HybridEntity entity, BakedGeoModel base, RenderType renderType,
                       MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int light, int overlay) {
        if (!HybridSaddle.visible(entity)) return;
        // Looks up the baked saddle geometry for this entity's kind each time the layer draws.
        BakedGeoModel saddle = saddleModel.getBakedModel(saddleModel.getModelResource(entity));
        // Runs before reRender so whatever it writes into the saddle model is in place when drawn.
        HybridArmorPose.copy(base, saddle);
        // The saddle texture gets its own render type and a matching buffer from buffers; the
        // buffer passed in belongs to the body's render type.
        RenderType saddleType = RenderType.m_110458_(saddleModel.getTextureResource(entity));
        // Colour and alpha arguments of 1.0f leave the saddle texture untinted and opaque.
        getRenderer().reRender(saddle, pose, buffers, entity, saddleType, buffers.m_6299_(saddleType),
                partialTick, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
