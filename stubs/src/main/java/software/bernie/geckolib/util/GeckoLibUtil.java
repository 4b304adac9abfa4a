// Stand-in for GeckoLib's software.bernie.geckolib.util.GeckoLibUtil: makes an animatable's cache.
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    public static AnimatableInstanceCache createInstanceCache(GeoEntity animatable) {
        // GeckoLib picks the kind of cache by the animatable's type, but this stub always makes
        // this one.
        return new AnimatableInstanceCache(animatable);
    }

    private GeckoLibUtil() {}
}
