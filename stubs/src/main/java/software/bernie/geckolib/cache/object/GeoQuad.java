// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoQuad: one face of a cube.
package software.bernie.geckolib.cache.object;

public record GeoQuad(GeoVertex[] vertices) {
}
