package com.example.examplemod.hybrid;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.gametest.framework.GameTestHelper;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;
import software.bernie.geckolib.util.JsonUtil;

/** Overlay geometry (armour here, saddles in HybridSaddleGameTests) must follow the body it covers. */
public final class HybridArmorGameTests {
    /**
     * Bakes the kind's body and the overlay at the path (under assets/crossbreed), gives every body
     * bone its own pose and copies it with HybridArmorPose.copy. Each overlay bone must then have a
     * body bone of its name, stay shown and carry that bone's pivot, position, rotation and scale.
     */
    static void overlayPoses(GameTestHelper helper, HybridKind kind, String path) {
        BakedGeoModel baked = bake(helper, "geo/entity/" + kind.id + ".geo.json");
        Map<String, GeoBone> body = bones(baked);
        BakedGeoModel overlay = bake(helper, path);
        float step = 0.0f;
        for (GeoBone bone : body.values()) {
            step += 0.125f;
            bone.setPosX(step);
            bone.setPosY(-step);
            bone.setPosZ(2 * step);
            bone.setRotX(step);
            bone.setRotY(-step / 2);
            bone.setRotZ(step / 3);
            bone.setScaleX(1 + step);
            bone.setScaleY(1 - step / 4);
            bone.setScaleZ(1 + step / 2);
        }
        HybridArmorPose.copy(baked, overlay);
        Map<String, GeoBone> covering = bones(overlay);
        helper.m_246336_(!covering.isEmpty(), "Overlay has no bones: " + path);
        for (GeoBone bone : covering.values()) {
            GeoBone under = body.get(bone.getName());
            helper.m_246336_(under != null && !bone.isHidden() && !bone.isHidingChildren()
                    && Arrays.equals(pose(bone), pose(under)), "Overlay bone does not follow the body: " + path + " " + bone.getName());
        }
        helper.m_177412_();
    }

    private static float[] pose(GeoBone bone) {
        return new float[] {bone.getPivotX(), bone.getPivotY(), bone.getPivotZ(), bone.getPosX(), bone.getPosY(), bone.getPosZ(),
                bone.getRotX(), bone.getRotY(), bone.getRotZ(), bone.getScaleX(), bone.getScaleY(), bone.getScaleZ()};
    }

    /** A missing or unreadable file fails the test with its path. */
    private static BakedGeoModel bake(GameTestHelper helper, String path) {
        try (InputStream in = HybridArmorGameTests.class.getResourceAsStream("/assets/crossbreed/" + path)) {
            helper.m_246336_(in != null, "Missing geometry: " + path);
            return BakedModelFactory.DEFAULT_FACTORY.constructGeoModel(GeometryTree.fromModel(JsonUtil.GEO_GSON.fromJson(
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)), Model.class)));
        } catch (IOException ex) {
            throw new RuntimeException(path, ex);
        }
    }

    /** Every bone by name, in depth-first order. */
    private static Map<String, GeoBone> bones(BakedGeoModel model) {
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        model.topLevelBones().forEach(bone -> collect(bone, bones));
        return bones;
    }

    private static void collect(GeoBone bone, Map<String, GeoBone> bones) {
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) collect(child, bones);
    }
}
