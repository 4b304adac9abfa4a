/*
 * Mirrors the current pose of one GeckoLib model onto a second model, matching bones by name. copy
 * first flattens the source hierarchy into a name lookup. It then walks every armor bone
 * recursively and overwrites its transform and visibility from the source bone of the same name,
 * so the source must already be posed when copy runs.
 */
package com.example.examplemod.hybrid;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

final class HybridArmorPose {
    static void copy(BakedGeoModel source, BakedGeoModel armor) {
        // Names are treated as unique; if two source bones share a name, the one visited later in
        // the depth-first walk wins.
        Map<String, GeoBone> bones = new HashMap<>();
        for (GeoBone root : source.topLevelBones()) {
            collect(root, bones);
        }
        for (GeoBone root : armor.topLevelBones()) {
            copyTree(root, bones);
        }
    }

    private static void collect(GeoBone bone, Map<String, GeoBone> bones) {
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) {
            collect(child, bones);
        }
    }

    private static void copyTree(GeoBone armor, Map<String, GeoBone> bones) {
        // An armor bone with no source bone of the same name is reset to zero offset and rotation
        // and unit scale, and is hidden along with its children, while its pivot keeps its current
        // value.
        GeoBone source = bones.get(armor.getName());
        armor.setPosX(source == null ? 0.0F : source.getPosX());
        armor.setPosY(source == null ? 0.0F : source.getPosY());
        armor.setPosZ(source == null ? 0.0F : source.getPosZ());
        armor.setRotX(source == null ? 0.0F : source.getRotX());
        armor.setRotY(source == null ? 0.0F : source.getRotY());
        armor.setRotZ(source == null ? 0.0F : source.getRotZ());
        armor.setScaleX(source == null ? 1.0F : source.getScaleX());
        armor.setScaleY(source == null ? 1.0F : source.getScaleY());
        armor.setScaleZ(source == null ? 1.0F : source.getScaleZ());
        if (source != null) {
            armor.setPivotX(source.getPivotX());
            armor.setPivotY(source.getPivotY());
            armor.setPivotZ(source.getPivotZ());
        }
        armor.setHidden(source == null || source.isHidden());
        armor.setChildrenHidden(source == null || source.isHidingChildren());
        for (GeoBone child : armor.getChildBones()) {
            copyTree(child, bones);
        }
    }

    private HybridArmorPose() {
    }
}
