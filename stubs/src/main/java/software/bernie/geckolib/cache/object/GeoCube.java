// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoCube: a baked box, its six faces (null
// where a face has no area), its pivot in model pixels and its rotation in radians.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation) {
}
