// Stand-in for GeckoLib's software.bernie.geckolib.loading.object.BakedModelFactory: bakes a geometry
// tree into bones and cubes. The file's x axis runs the other way, so x is mirrored, and rotations about
// x and y turn the other way with it.
package software.bernie.geckolib.loading.object;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.loading.json.raw.Model;

/**
 * In GeckoLib the factory is an interface with a built-in default, and baking also gives faces
 * texture coordinates, normals and mirroring; this stub bakes bare corner positions only, and its
 * bones get no parent link.
 */
public final class BakedModelFactory {
    public static final BakedModelFactory DEFAULT_FACTORY = new BakedModelFactory();

    public BakedGeoModel constructGeoModel(GeometryTree tree) {
        List<GeoBone> bones = new ArrayList<>();
        for (GeometryTree.BoneStructure structure : tree.topLevelBones()) bones.add(constructBone(structure));
        return new BakedGeoModel(bones);
    }

    private GeoBone constructBone(GeometryTree.BoneStructure structure) {
        Model.Bone raw = structure.self();
        GeoBone bone = new GeoBone(raw.name());
        double[] pivot = orZero(raw.pivot()), rotation = orZero(raw.rotation());
        bone.setPivotX((float) -pivot[0]);
        bone.setPivotY((float) pivot[1]);
        bone.setPivotZ((float) pivot[2]);
        bone.setRotX((float) Math.toRadians(-rotation[0]));
        bone.setRotY((float) Math.toRadians(-rotation[1]));
        bone.setRotZ((float) Math.toRadians(rotation[2]));
        if (raw.cubes() != null) for (Model.Cube cube : raw.cubes()) bone.getCubes().add(constructCube(cube));
        for (GeometryTree.BoneStructure child : structure.children()) bone.getChildBones().add(constructBone(child));
        return bone;
    }

    /** Corners in blocks, grown on every side by the inflation; a face with no area is left null. */
    private GeoCube constructCube(Model.Cube cube) {
        double[] origin = cube.origin(), size = cube.size(), pivot = orZero(cube.pivot()), rotation = orZero(cube.rotation());
        double grow = cube.inflate();
        float[] min = {(float) ((-origin[0] - size[0] - grow) / 16), (float) ((origin[1] - grow) / 16), (float) ((origin[2] - grow) / 16)};
        float[] max = {(float) ((-origin[0] + grow) / 16), (float) ((origin[1] + size[1] + grow) / 16), (float) ((origin[2] + size[2] + grow) / 16)};
        GeoQuad[] quads = new GeoQuad[6];
        for (int axis = 0; axis < 3; axis++) {
            int a = (axis + 1) % 3, b = (axis + 2) % 3;
            if (size[a] == 0 || size[b] == 0) continue;
            for (int side = 0; side < 2; side++) {
                GeoVertex[] vertices = new GeoVertex[4];
                for (int i = 0; i < 4; i++) {
                    float[] corner = new float[3];
                    corner[axis] = side == 0 ? min[axis] : max[axis];
                    corner[a] = i == 1 || i == 2 ? max[a] : min[a];
                    corner[b] = i >= 2 ? max[b] : min[b];
                    vertices[i] = new GeoVertex(new Vector3f(corner[0], corner[1], corner[2]));
                }
                quads[axis * 2 + side] = new GeoQuad(vertices);
            }
        }
        return new GeoCube(quads, new Vec3(-pivot[0], pivot[1], pivot[2]),
                new Vec3(Math.toRadians(-rotation[0]), Math.toRadians(-rotation[1]), Math.toRadians(rotation[2])));
    }

    private static double[] orZero(double[] values) {
        return values == null ? new double[3] : values;
    }
}
