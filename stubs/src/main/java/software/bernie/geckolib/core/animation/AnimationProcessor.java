// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationProcessor: the bones of the
// model being animated, by name. Playing no keyframes, it leaves them as their callers pose them.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoEntity> {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();

    /** The model's bones replace the last model's; with a repeated name the later bone wins. */
    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        model.topLevelBones().forEach(this::register);
    }

    private void register(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::register);
    }

    public CoreGeoBone getBone(String name) { return bones.get(name); }
}
