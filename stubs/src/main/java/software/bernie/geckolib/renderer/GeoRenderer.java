// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoRenderer: a renderer of GeckoLib models.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoEntity> {
    GeoModel<T> getGeoModel();

    /** Draws another model as posed, without animating it or running the layers. */
    void reRender(BakedGeoModel model, PoseStack pose, MultiBufferSource buffers, T animatable, RenderType renderType,
                  VertexConsumer buffer, float partialTick, int light, int overlay, float red, float green, float blue, float alpha);
}
