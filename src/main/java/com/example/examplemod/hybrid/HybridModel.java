/*
 * Supplies GeckoLib with per-kind model, texture and animation locations and adjusts bones after
 * each animation pass. Paths are built from the kind id under the crossbreed namespace, with
 * sheared geometry for wool-producing kinds once sheared, and textures chosen by
 * HybridTextureVariants. setCustomAnimations scales the head, then, only when a root bone exists,
 * cancels animated root offsets whenever physics drives the body and spreads the wings while
 * gliding.
 */
package com.example.examplemod.hybrid;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class HybridModel extends GeoModel<HybridEntity> {
    private static final float BABY_HEAD_SCALE = 1.5f;
    private static final float HARESTEED_BABY_HEAD_SCALE = 2.0f;
    /**
     * For example STABLE_HOUND with folder geo and suffix .geo.json gives
     * crossbreed:geo/entity/stable_hound.geo.json.
     */
    private ResourceLocation resource(HybridEntity entity, String folder, String suffix) { return new ResourceLocation("crossbreed", folder + "/entity/" + entity.getKind().id + suffix); }
    @Override public ResourceLocation getModelResource(HybridEntity entity) { return HybridProducts.woolProducer(entity.getKind()) && entity.isSheared() ? resource(entity, "geo", "_sheared.geo.json") : resource(entity, "geo", ".geo.json"); }
    @Override public ResourceLocation getTextureResource(HybridEntity entity) { return HybridTextureVariants.texture(entity.getKind(), entity.textureVariant()); }
    @Override public ResourceLocation getAnimationResource(HybridEntity entity) { return resource(entity, "animations", ".animation.json"); }

    @Override
    public void setCustomAnimations(HybridEntity entity, long instanceId, AnimationState<HybridEntity> state) {
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        if (head != null) {
            // HARESTEED uses 2.0 and other kinds 1.5, applied only while m_6162_() is true;
            // otherwise all three axes are set to 1.0.
            float babyHeadScale = entity.getKind() == HybridKind.HARESTEED ? HARESTEED_BABY_HEAD_SCALE : BABY_HEAD_SCALE;
            float headScale = entity.m_6162_() ? babyHeadScale : 1.0f;
            head.setScaleX(headScale);
            head.setScaleY(headScale);
            head.setScaleZ(headScale);
        }
        CoreGeoBone root = this.getAnimationProcessor().getBone("root");
        // Returning here also skips the DODGE and wing adjustments below.
        if (root == null) return;
        boolean rabbitLocomotion = entity.getKind() == HybridKind.BRISTLEHOP || entity.getKind() == HybridKind.HARESTEED;
        // && binds tighter than ||, so this reads physicsHop() or (no animation action and not
        // m_20072_()), and only for BRISTLEHOP and HARESTEED.
        boolean rabbitGroundedLocomotion = rabbitLocomotion && (entity.physicsHop() || entity.animationAction().isEmpty() && !entity.m_20072_());
        boolean physicsLift = entity.physicsHop() && !entity.m_20096_()
                || !entity.getKind().flying() && !entity.m_20096_() && !entity.m_20072_() && entity.animationAction().isEmpty();
        // Vertical motion comes from physics here, so the animated root offset is dropped
        if ((entity.getKind() == HybridKind.CROWFANG && (CrowfangBehavior.physical(entity.action()) || !entity.m_20096_()))
                || rabbitGroundedLocomotion || physicsLift || entity.action() == HybridAbilities.COUNTER
                || (!entity.m_20096_() && (entity.action() == HybridAbilities.DODGE || entity.action() == HybridAbilities.LANDING))) root.setPosY(0f);
        // Grounding needs the concrete GeoBone type and applies only while m_20096_() holds.
        if (rabbitGroundedLocomotion && entity.m_20096_() && root instanceof GeoBone posedRoot) HybridGrounding.ground(posedRoot);
        if (entity.action() == HybridAbilities.DODGE) root.setPosX(0f);
        if (entity.isGliding() && entity.animationAction().isEmpty()) {
            CoreGeoBone left = this.getAnimationProcessor().getBone("wing_left"), right = this.getAnimationProcessor().getBone("wing_right");
            // Wings open symmetrically by 55 degrees, converted to radians for the bone, and only
            // while no animation action is playing.
            if (left != null) left.setRotZ((float) Math.toRadians(55.0));
            if (right != null) right.setRotZ((float) Math.toRadians(-55.0));
        }
    }
}
