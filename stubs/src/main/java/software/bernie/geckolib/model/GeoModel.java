// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel: names an animatable's geometry,
// texture and animation file, bakes the geometry and runs the animatable's controllers each frame.
// Files are read from the classpath under /assets/<namespace>/<path>.
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;
import software.bernie.geckolib.util.JsonUtil;

public abstract class GeoModel<T extends GeoEntity> {
    // Baked and read once per location and shared, as GeckoLib's cache shares them.
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, JsonObject> ANIMATIONS = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel active;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = MODELS.computeIfAbsent(location, key -> BakedModelFactory.DEFAULT_FACTORY.constructGeoModel(
                GeometryTree.fromModel(JsonUtil.GEO_GSON.fromJson(read(key), Model.class))));
        // A model other than the last becomes the processor's, so its bones are found by name.
        if (model != active) {
            active = model;
            processor.setActiveModel(model);
        }
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    /** The named clip of the animatable's animation file, or null when the file has none by that name. */
    public Animation getAnimation(T animatable, String name) {
        JsonObject clip = ANIMATIONS.computeIfAbsent(getAnimationResource(animatable), key -> read(key).getAsJsonObject("animations"))
                .getAsJsonObject(name);
        return clip == null ? null : new Animation(name);
    }

    /** Runs the animatable's controllers for this instance, then the model's own adjustments. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(instanceId)
                .getAnimationControllers().values()) controller.process(this, state);
        setCustomAnimations(animatable, instanceId, state);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {}

    private static JsonObject read(ResourceLocation location) {
        String path = "/assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GeoModel.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing resource " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
