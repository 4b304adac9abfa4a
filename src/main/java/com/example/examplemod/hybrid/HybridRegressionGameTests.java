/*
 * Generates ten GameTest cases. Two replay idle, walk, run and hop clips on freshly baked GeckoLib
 * models and check that the grounded mesh sits at y=0. Seven drive a ridden Ramsteed charge into
 * different obstacles. One checks a Cluckclaw dodge and its follow-up dash at a moving cow. Every
 * case is wrapped by add, which clears the arena first, and the live cases check state at fixed
 * ticks.
 */
package com.example.examplemod.hybrid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;
import software.bernie.geckolib.util.JsonUtil;

/** Durable regressions that include held-clip sampling rather than isolated pose endpoints. */
@GameTestHolder("crossbreed")
public final class HybridRegressionGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        add(tests, "bristlehop_posed_ground_contact", 30,
                h -> poses(h, HybridKind.BRISTLEHOP));
        add(tests, "haresteed_posed_ground_contact", 30,
                h -> poses(h, HybridKind.HARESTEED));
        for (String mode : List.of("distance", "grass", "damage", "stone", "bedrock", "chest", "gamerule")) {
            add(tests, "charge_live_" + mode, 65, h -> charge(h, mode));
        }
        add(tests, "dodge_live_jumping_target", 65,
                HybridRegressionGameTests::jumpingCounter);
        return tests;
    }

    private static void add(List<TestFunction> tests, String name, int timeout,
                            Consumer<GameTestHelper> body) {
        // Every test uses the hybrid_arena structure, the caller's tick timeout and no setup
        // delay. The wrapper clears the arena before running the body.
        tests.add(new TestFunction("regression_" + name,
                "hybridregressiongametests." + name,
                "crossbreed:hybrid_arena",
                timeout,
                0L,
                true,
                h -> {
                    HybridGameTests.clearArena(h);
                    body.accept(h);
                }));
    }

    /**
     * Removes every mob and dropped item in the box from the origin to (13, 9, 21) and lays a
     * floor at y=1 over x 0–12, z 0–20. It then overwrites y 2 to 7, so a block left at (5, 2, 8)
     * by an earlier mode cannot stop a later charge.
     */
    private static void extendedFloor(GameTestHelper h) {
        AABB area = new AABB(h.m_177449_(BlockPos.f_121853_),
                h.m_177449_(new BlockPos(13, 9, 21)));
        h.m_177100_().m_45976_(Mob.class, area)
                .forEach(Entity::m_146870_);
        h.m_177100_().m_45976_(ItemEntity.class, area)
                .forEach(Entity::m_146870_);
        for (int x = 0; x <= 12; x++) {
            for (int z = 0; z <= 20; z++) {
                h.m_177107_(x, 1, z, Blocks.f_50069_);
                for (int y = 2; y <= 7; y++) {
                    h.m_177107_(x, y, z, Blocks.f_50016_);
                }
            }
        }
    }

    /**
     * Spawns a Ramsteed at (5, 2, 5) and ties it to a mock player facing yaw 0 with an item in
     * hand. The player interacts to mount, and the mode then picks the obstacle three blocks
     * ahead.
     */
    private static void charge(GameTestHelper h, String mode) {
        extendedFloor(h);
        HybridEntity ram = h.m_177168_(
                HybridRegistry.ENTITIES.get(HybridKind.RAMSTEED).get(), 5, 2, 5);
        Player rider = h.m_177368_();
        ram.m_21828_(rider);
        rider.m_146922_(0.0F);
        rider.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(
                        Items.f_42450_));
        ram.m_6071_(rider, InteractionHand.MAIN_HAND);
        h.m_246336_(rider.m_20329_(ram), "Live-AI rider could not mount Ramsteed");
        // Stone, bedrock and chest put that block at (5, 2, 8). Gamerule mode places the same
        // block as stone but switches the rule off, so the block must survive instead of breaking.
        boolean solid = Set.of("stone", "bedrock", "chest", "gamerule").contains(mode);
        if (solid) {
            h.m_177107_(5, 2, 8, mode.equals("bedrock") ? Blocks.f_50752_
                    : mode.equals("chest") ? Blocks.f_50087_
                    : Blocks.f_50069_);
        }
        if (mode.equals("grass")) h.m_177107_(5, 2, 8,
                Blocks.f_50034_);
        // In damage mode a cow at (5, 2, 10) gets 100 max and current health, so the later check
        // for exactly 94 proves one 6-point hit, not zero or two.
        Cow victim = mode.equals("damage")
                ? h.m_177168_(EntityType.f_20557_, 5, 2, 10) : null;
        if (victim != null) {
            victim.m_21557_(true);
            victim.m_21051_(Attributes.f_22276_).m_22100_(100.0);
            victim.m_21153_(100.0F);
        }
        boolean grief = h.m_177100_().m_46469_().m_46207_(
                GameRules.f_46132_);
        h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_)
                .m_46246_(!mode.equals("gamerule"), h.m_177100_().m_7654_());
        double start = ram.m_20189_();
        final double[] stopped = {0.0};
        // Restores the saved rule value. Every assertion that can end the test runs it first.
        Runnable restore = () -> h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_)
                .m_46246_(grief, h.m_177100_().m_7654_());
        boolean started = ram.requestRiderAttack(rider);
        if (!started) restore.run();
        h.m_246336_(started, "Live charge did not start");
        // At tick 13 the ram must still be within 0.05 of its starting Z, which shows the windup
        // holds it in place.
        h.m_177306_(13L, () -> {
            boolean still = Math.abs(ram.m_20189_() - start) < 0.05;
            if (!still) restore.run();
            h.m_246336_(still, "Charge advanced during windup");
        });
        // Records Z at tick 26 so the tick-32 check can confirm the ram has not crept forward
        // after stopping.
        h.m_177306_(26L, () -> stopped[0] = ram.m_20189_());
        h.m_177306_(32L, () -> {
            restore.run();
            double advance = ram.m_20189_() - start;
            // Solid case: starting at z=5 against a block at z=8, the advance must lie between 1.0
            // and 2.7 and change by less than 0.03 after tick 26. Only stone mode expects the cell
            // to be air afterwards.
            if (solid) {
                h.m_246336_(advance > 1.0 && advance < 2.7
                                && Math.abs(ram.m_20189_() - stopped[0]) < 0.03,
                        "Charge did not stay stopped on block impact: " + advance);
                h.m_246336_(h.m_177232_(new BlockPos(5, 2, 8)).m_60795_()
                                == mode.equals("stone"),
                        "Wrong impacted block destruction: " + mode);
            } else if (victim != null) {
                h.m_246336_(victim.m_21223_() == 94.0F,
                        "Swept charge damage missing or duplicated: " + victim.m_21223_());
            } else {
                // Distance and grass modes must cover 9.5 to 10.5 blocks, so grass at (5, 2, 8)
                // must not stop the charge.
                h.m_246336_(advance > 9.5 && advance < 10.5,
                        "Expected double charge distance on live AI, got " + advance
                                + " mode=" + mode
                                + " position=" + ram.m_20182_()
                                + " action=" + ram.action()
                                + " nearby=" + h.m_177100_().m_45556_(
                                ram.m_20191_().m_82400_(0.2))
                                .filter(s -> !s.m_60795_()).map(Object::toString)
                                .distinct().toList());
            }
            rider.m_8127_();
            if (victim != null) victim.m_146870_();
            ram.m_146870_();
            h.m_177412_();
        });
    }

    /**
     * Spawns a Cluckclaw at (5, 2, 5) and a 100-health cow one block ahead, then deals the
     * Cluckclaw 3 damage sourced from the cow. The call must return false, meaning the hit was
     * dodged.
     */
    private static void jumpingCounter(GameTestHelper h) {
        HybridEntity cat = h.m_177168_(
                HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get(), 5, 2, 5);
        cat.m_6853_(true);
        Cow target = h.m_177168_(
                EntityType.f_20557_, 5, 2, 6);
        target.m_21557_(true);
        target.m_21051_(Attributes.f_22276_)
                .m_22100_(100.0);
        target.m_21153_(100.0F);
        h.m_246336_(!cat.m_6469_(
                        cat.m_269291_().m_269333_(target), 3.0F),
                "Live cat failed to dodge");
        // At tick 12 the cow is moved to (5.5, 2.8, 9.0) in test coordinates, so the dash has to
        // follow a target that has shifted up and away.
        h.m_177306_(12L, () -> {
            target.m_20219_(h.m_177227_(new Vec3(5.5, 2.8, 9.0)));
            target.m_20242_(true);
        });
        // By tick 23 the cow must be at exactly 97, meaning one 3-point hit from the guided dash,
        // and the Cluckclaw's gravity must be back on.
        h.m_177306_(23L, () -> {
            h.m_246336_(target.m_21223_() == 97.0F,
                    "Live guided dash missed jumping target: health="
                            + target.m_21223_() + " action=" + cat.action()
                            + " pos=" + cat.m_20182_());
            h.m_246336_(!cat.m_20068_(), "Dash did not restore gravity");
            h.m_177412_();
        });
    }

    /**
     * Reads a JSON object from the mod's assets on the classpath. A missing resource becomes an
     * IOException carrying the path, which poses rethrows unchecked.
     */
    private static JsonObject read(String path) throws IOException {
        try (InputStream in = HybridRegressionGameTests.class.getResourceAsStream(
                "/assets/crossbreed/" + path)) {
            if (in == null) throw new IOException(path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    /**
     * Flattens the bone tree depth-first into a name-to-bone map, and a repeated name keeps the
     * last bone visited.
     */
    private static void collect(GeoBone bone, Map<String, GeoBone> bones) {
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) collect(child, bones);
    }

    /**
     * A bare array is a constant value; otherwise keys are parsed as times and the two neighbours
     * are blended linearly. For keys 0.0→[0,0,0] and 1.0→[10,0,0], time 0.25 gives alpha 0.25 and
     * [2.5,0,0]. Times outside the keys clamp to the first or last key, and an exact key gives
     * alpha 0.
     */
    private static float[] sample(JsonElement channel, double time) {
        if (channel.isJsonArray()) return vector(channel);
        TreeMap<Double, JsonElement> keys = new TreeMap<>();
        channel.getAsJsonObject().entrySet()
                .forEach(e -> keys.put(Double.parseDouble(e.getKey()), e.getValue()));
        Map.Entry<Double, JsonElement> before = keys.floorEntry(time);
        Map.Entry<Double, JsonElement> after = keys.ceilingEntry(time);
        if (before == null) return vector(keys.firstEntry().getValue());
        if (after == null) return vector(keys.lastEntry().getValue());
        float[] a = vector(before.getValue());
        float[] b = vector(after.getValue());
        double alpha = after.getKey().equals(before.getKey()) ? 0.0
                : (time - before.getKey()) / (after.getKey() - before.getKey());
        for (int i = 0; i < 3; i++) a[i] = (float) (a[i] + (b[i] - a[i]) * alpha);
        return a;
    }

    /**
     * Keyframes written as objects use their post value, and only the first three array entries
     * are read.
     */
    private static float[] vector(JsonElement value) {
        if (value.isJsonObject()) value = value.getAsJsonObject().get("post");
        JsonArray a = value.getAsJsonArray();
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    /**
     * Samples 101 evenly spaced times, from 0 to 100 percent of each clip's length, for four
     * clips. At each time it applies every animated bone's position, rotation and scale, zeroes
     * the root's Y, grounds the pose and asserts that the lowest point is within 0.0001 of zero.
     */
    private static void poses(GameTestHelper h, HybridKind kind) {
        try {
            JsonObject raw = read("geo/entity/" + kind.id + ".geo.json");
            JsonObject animations = read("animations/entity/" + kind.id + ".animation.json")
                    .getAsJsonObject("animations");
            int corrected = 0;
            for (String clip : List.of("idle", "walk", "run", "hop")) {
                for (int frame = 0; frame <= 100; frame++) {
                    // The model is rebuilt every frame because rotations are added to the bone's
                    // current value, so reusing one model would stack each frame onto the last.
                    BakedGeoModel model = BakedModelFactory.DEFAULT_FACTORY.constructGeoModel(
                            GeometryTree.fromModel(JsonUtil.GEO_GSON.fromJson(raw, Model.class)));
                    Map<String, GeoBone> bones = new HashMap<>();
                    for (GeoBone top : model.topLevelBones()) collect(top, bones);
                    JsonObject animation = animations
                            .getAsJsonObject("animation." + kind.id + "." + clip);
                    double time = animation.get("animation_length").getAsDouble() * frame / 100.0;
                    for (Map.Entry<String, JsonElement> entry : animation
                            .getAsJsonObject("bones").entrySet()) {
                        GeoBone bone = bones.get(entry.getKey());
                        JsonObject channels = entry.getValue().getAsJsonObject();
                        if (channels.has("position")) {
                            float[] v = sample(channels.get("position"), time);
                            bone.setPosX(v[0]);
                            bone.setPosY(v[1]);
                            bone.setPosZ(v[2]);
                        }
                        if (channels.has("rotation")) {
                            float[] v = sample(channels.get("rotation"), time);
                            // Degrees become radians, with X and Y subtracted from the rest
                            // rotation and Z added to it.
                            bone.setRotX(bone.getRotX() - (float) Math.toRadians(v[0]));
                            bone.setRotY(bone.getRotY() - (float) Math.toRadians(v[1]));
                            bone.setRotZ(bone.getRotZ() + (float) Math.toRadians(v[2]));
                        }
                        if (channels.has("scale")) {
                            float[] v = sample(channels.get("scale"), time);
                            bone.setScaleX(v[0]);
                            bone.setScaleY(v[1]);
                            bone.setScaleZ(v[2]);
                        }
                    }
                    GeoBone root = bones.get("root");
                    root.setPosY(0.0f);
                    // Counts frames whose lowest point was more than 0.001 off before grounding.
                    if (Math.abs(HybridGrounding.minimumY(root)) > 0.001) corrected++;
                    HybridGrounding.ground(root);
                    h.m_246336_(Math.abs(HybridGrounding.minimumY(root)) < 0.0001,
                            "Grounded posed mesh floats/sinks: " + kind.id + " " + clip
                                    + " t=" + time);
                }
            }
            // Needs at least one corrected frame across all four clips, so poses that never leave
            // y=0 cannot pass without exercising HybridGrounding.
            h.m_246336_(corrected > 0, "Pose fixture did not exercise folded feet beyond root lift");
            h.m_177412_();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
