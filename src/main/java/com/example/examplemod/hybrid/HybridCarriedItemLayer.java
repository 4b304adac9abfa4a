/*
 * Draws the hybrid's carried item in its mouth during GeckoLib's per-bone pass. Only a visible
 * "head" bone with at least one cube, and a non-empty stack, lead to drawing. The mouth point
 * comes from the lowest y and z of that bone's first cube, and the item is drawn there through the
 * client item renderer as a ground item.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Draws the carried item (a fetched stick, a gift) crosswise in the mouth. */
public final class HybridCarriedItemLayer extends GeoRenderLayer<HybridEntity> {
    public HybridCarriedItemLayer(GeoRenderer<HybridEntity> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack pose, HybridEntity entity, GeoBone bone, RenderType renderType,
                              MultiBufferSource buffers, VertexConsumer buffer, float partialTick, int light, int overlay) {
        ItemStack stack = entity.carriedItem();
        // The empty-cube check guards get(0) below, and every bone except the head returns here,
        // so the item is drawn only at the head.
        if (stack.m_41619_() || !bone.getName().equals("head") || bone.isHidden() || bone.getCubes().isEmpty()) return;
        // The mouth is the front (lowest z) of the head's first cube, a pixel above its bottom.
        float bottom = Float.POSITIVE_INFINITY, front = Float.POSITIVE_INFINITY;
        for (GeoQuad quad : bone.getCubes().get(0).quads()) {
            if (quad == null) continue;
            for (GeoVertex vertex : quad.vertices()) {
                bottom = Math.min(bottom, vertex.position().y);
                front = Math.min(front, vertex.position().z);
            }
        }
        // Pushed here and popped at the end so the move, turn and scale apply only to the item,
        // not to bones drawn after it.
        pose.m_85836_();
        pose.m_252880_(0.0f, bottom + 1.0f / 16.0f, front);
        // Laid flat across the mouth, at half size.
        pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(90.0)));
        pose.m_85841_(0.5f, 0.5f, 0.5f);
        // The entity id serves as the render seed, so each hybrid's item is drawn the same way
        // every frame.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GROUND, light, overlay, pose, buffers,
                entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
    }
}
