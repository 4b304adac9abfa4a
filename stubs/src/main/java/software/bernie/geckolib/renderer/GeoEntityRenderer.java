// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer: animates an entity's
// model, takes the buffer for its texture and walks the posed bones, then runs the layers. No vertices
// are drawn.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> implements GeoRenderer<T> {
    // The packed overlay of an entity not flashing red or white.
    private static final int NO_OVERLAY = 10 << 16;
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    /** How far a dying entity tips over, in degrees. */
    protected float getDeathMaxRotation(T entity) { return 90.0f; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        model.handleAnimations(entity, entity.m_19879_(), new AnimationState<>(entity));
        RenderType type = RenderType.m_110458_(m_5478_(entity));
        VertexConsumer buffer = buffers.m_6299_(type);
        pose.m_85836_();
        for (GeoBone bone : baked.topLevelBones()) renderRecursively(pose, entity, bone, type, buffers, buffer, false, partialTick, light);
        for (GeoRenderLayer<T> layer : layers) layer.render(pose, entity, baked, type, buffers, buffer, partialTick, light, NO_OVERLAY);
        pose.m_85849_();
    }

    @Override
    public void reRender(BakedGeoModel baked, PoseStack pose, MultiBufferSource buffers, T animatable, RenderType renderType,
                         VertexConsumer buffer, float partialTick, int light, int overlay, float red, float green, float blue, float alpha) {
        pose.m_85836_();
        for (GeoBone bone : baked.topLevelBones()) renderRecursively(pose, animatable, bone, renderType, buffers, buffer, true, partialTick, light);
        pose.m_85849_();
    }

    /** Poses the bone about its pivot (rotation Z, Y, X, then scale), gives it to the layers, then its children. */
    private void renderRecursively(PoseStack pose, T entity, GeoBone bone, RenderType type, MultiBufferSource buffers,
                                   VertexConsumer buffer, boolean reRender, float partialTick, int light) {
        pose.m_85836_();
        pose.m_252880_(-bone.getPosX() / 16.0f, bone.getPosY() / 16.0f, bone.getPosZ() / 16.0f);
        pose.m_252880_(bone.getPivotX() / 16.0f, bone.getPivotY() / 16.0f, bone.getPivotZ() / 16.0f);
        pose.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        pose.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        pose.m_252880_(-bone.getPivotX() / 16.0f, -bone.getPivotY() / 16.0f, -bone.getPivotZ() / 16.0f);
        // GeckoLib skips drawing a hidden bone's cubes, while this stub draws no cubes and never
        // reads the hidden flag.
        if (!reRender) for (GeoRenderLayer<T> layer : layers) layer.renderForBone(pose, entity, bone, type, buffers, buffer, partialTick, light, NO_OVERLAY);
        if (!bone.isHidingChildren()) for (GeoBone child : bone.getChildBones()) renderRecursively(pose, entity, child, type, buffers, buffer, reRender, partialTick, light);
        pose.m_85849_();
    }
}
