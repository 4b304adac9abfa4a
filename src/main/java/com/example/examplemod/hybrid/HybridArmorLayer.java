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

/** Mount armour layer: the kind's armour geometry in the worn material's texture, over the body. */
public final class HybridArmorLayer extends GeoRenderLayer<HybridEntity> {
    /** Like the saddle, the armour plays the body's animation file. */
    private final GeoModel<HybridEntity> armorModel = new GeoModel<>() {
        @Override
        public ResourceLocation getModelResource(HybridEntity entity) {
            return HybridMountArmor.geometry(entity.getKind());
        }

        @Override
        public ResourceLocation getTextureResource(HybridEntity entity) {
            return HybridMountArmor.texture(entity);
        }

        @Override
        public ResourceLocation getAnimationResource(HybridEntity entity) {
            return HybridArmorLayer.this.getGeoModel().getAnimationResource(entity);
        }
    };

    public HybridArmorLayer(GeoRenderer<HybridEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, HybridEntity entity, BakedGeoModel base, RenderType renderType,
                       MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int light, int overlay) {
        // No texture means no armour to show: a baby, an unsupported kind or nothing worn.
        ResourceLocation texture = HybridMountArmor.texture(entity);
        if (texture == null) return;
        // Posed like the body it covers, then drawn on its own buffer, untinted.
        BakedGeoModel armor = armorModel.getBakedModel(armorModel.getModelResource(entity));
        HybridArmorPose.copy(base, armor);
        RenderType armorType = RenderType.m_110458_(texture);
        getRenderer().reRender(armor, pose, buffers, entity, armorType, buffers.m_6299_(armorType),
                partialTick, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
