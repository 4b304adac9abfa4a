// Stand-in for GeckoLib's software.bernie.geckolib.loading.json.raw.Model: a .geo.json file as read.
// The geometry, bone and cube records are nested here; GeckoLib keeps them in classes of their own.
package software.bernie.geckolib.loading.json.raw;

import com.google.gson.annotations.SerializedName;

public record Model(@SerializedName("minecraft:geometry") MinecraftGeometry[] minecraftGeometry) {
    public record MinecraftGeometry(Bone[] bones) {}

    /** Pivots and origins are in model pixels, rotations in degrees. */
    public record Bone(String name, String parent, double[] pivot, double[] rotation, Cube[] cubes) {}

    public record Cube(double[] origin, double[] size, double[] pivot, double[] rotation, double inflate) {}
}
