/*
 * Raises or lowers a GeckoLib bone tree so its lowest visible vertex rests at height zero.
 * minimumY recurses through the bones, composing each bone's offset, pivot rotation and scale onto
 * its parent's matrix. It then rotates each cube about its own pivot and keeps the smallest
 * transformed vertex Y. ground shifts the root by that amount.
 */
package com.example.examplemod.hybrid;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

public final class HybridGrounding {
    public static void ground(GeoBone root) {
        float minimum = minimumY(root);
        // If nothing is visible, the minimum stays positive infinity and the root is left
        // untouched.
        if (Float.isFinite(minimum)) {
            // Root offsets are in sixteenths, so a minimum of -0.25 raises posY by 4. Because the
            // root translation is applied first, this moves every vertex up by exactly 0.25 and
            // puts the lowest one at zero.
            root.setPosY(root.getPosY() - minimum * 16.0F);
        }
    }

    public static float minimumY(GeoBone root) {
        return minimumY(root, new Matrix4f());
    }

    private static float minimumY(GeoBone bone, Matrix4f parent) {
        // A bone that hides both itself and its children contributes nothing. A hidden bone with
        // visible children still passes its transform down to them.
        if (bone.isHidden() && bone.isHidingChildren()) {
            return Float.POSITIVE_INFINITY;
        }
        // The X offset is negated while Y and Z are not. Rotation applies Z, then Y, then X about
        // the pivot, and scaling also acts about the pivot.
        Matrix4f pose = new Matrix4f(parent)
                .translate(-bone.getPosX() / 16.0F, bone.getPosY() / 16.0F, bone.getPosZ() / 16.0F)
                .translate(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F)
                .rotateZ(bone.getRotZ())
                .rotateY(bone.getRotY())
                .rotateX(bone.getRotX())
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
                .translate(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);
        float minimum = Float.POSITIVE_INFINITY;
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) {
                Vec3 pivot = cube.pivot();
                Vec3 rotation = cube.rotation();
                Matrix4f cubePose = new Matrix4f(pose)
                        .translate((float) pivot.f_82479_ / 16.0F, (float) pivot.f_82480_ / 16.0F, (float) pivot.f_82481_ / 16.0F)
                        .rotateZ((float) rotation.f_82481_)
                        .rotateY((float) rotation.f_82480_)
                        .rotateX((float) rotation.f_82479_)
                        .translate((float) -pivot.f_82479_ / 16.0F, (float) -pivot.f_82480_ / 16.0F, (float) -pivot.f_82481_ / 16.0F);
                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) {
                        continue;
                    }
                    for (GeoVertex vertex : quad.vertices()) {
                        Vector3f point = cubePose.transformPosition(new Vector3f(vertex.position()));
                        minimum = Math.min(minimum, point.y);
                    }
                }
            }
        }
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                minimum = Math.min(minimum, minimumY(child, pose));
            }
        }
        return minimum;
    }

    private HybridGrounding() {
    }
}
