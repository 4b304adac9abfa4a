/*
 * Generates one GameTest per enabled hybrid kind to check that kind's collision box. Each test
 * reads the body bone from the kind's geometry file to confirm the collision width fits the
 * modelled torso. It then spawns two motionless copies side by side, walls one in, and builds a
 * baby and a saved-and-reloaded copy. After a short delay it confirms neither body was pushed.
 */
package com.example.examplemod.hybrid;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class HybridCollisionGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        for (HybridKind kind : HybridRoster.ENABLED) {
            // Each test is named after kind.id and runs in the shared hybrid_arena structure.
            tests.add(new TestFunction(
                    "collision_" + kind.id,
                    "hybridcollisiongametests." + kind.id,
                    "crossbreed:hybrid_arena",
                    30,
                    0L,
                    true,
                    helper -> check(helper, kind)));
        }
        return tests;
    }

    private static void check(GameTestHelper helper, HybridKind kind) {
        HybridGameTests.clearArena(helper);
        double torsoHalfWidth = 0.0;
        String path = "/assets/crossbreed/geo/entity/" + kind.id + ".geo.json";
        try (InputStream input = HybridCollisionGameTests.class.getResourceAsStream(path)) {
            JsonObject geometry = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(input), StandardCharsets.UTF_8))
                    .getAsJsonObject()
                    .getAsJsonArray("minecraft:geometry")
                    .get(0)
                    .getAsJsonObject();
            // Only cubes of the bone named body count. The half-width is the farthest X extent
            // from the centre line, taken from both ends of each cube so off-centre cubes are
            // covered.
            for (JsonElement element : geometry.getAsJsonArray("bones")) {
                JsonObject bone = element.getAsJsonObject();
                if (!bone.get("name").getAsString().equals("body")) {
                    continue;
                }
                for (JsonElement part : bone.getAsJsonArray("cubes")) {
                    JsonObject cube = part.getAsJsonObject();
                    double x = cube.getAsJsonArray("origin").get(0).getAsDouble();
                    double end = x + cube.getAsJsonArray("size").get(0).getAsDouble();
                    torsoHalfWidth = Math.max(torsoHalfWidth, Math.max(Math.abs(x), Math.abs(end)));
                }
            }
        } catch (Exception exception) {
            // A missing resource, caught by requireNonNull, or malformed JSON fails the test with
            // the resource path as the message.
            throw new RuntimeException(path, exception);
        }
        // Converts pixels to blocks at a 0.65 model scale. A cube with origin x -4 and size 8
        // gives half-width 4 and torso width 4 * 2 * 0.65 / 16 = 0.325, so the collision width
        // must lie between 0.325 and 0.475.
        double torsoWidth = torsoHalfWidth * 2.0 * 0.65F / 16.0;
        helper.m_246336_(kind.width >= torsoWidth && kind.width <= torsoWidth + 0.15,
                "Collision footprint does not fit torso: " + kind + " torso=" + torsoWidth + " collision=" + kind.width);

        EntityType<HybridEntity> type = HybridRegistry.ENTITIES.get(kind).get();
        HybridEntity first = helper.m_177168_(type, 5, 2, 5);
        first.m_21557_(true);
        first.m_20242_(true);
        Vec3 position = first.m_20182_();

        HybridEntity second = helper.m_177168_(type, 7, 2, 5);
        second.m_21557_(true);
        second.m_20242_(true);
        // Placing the second centre width + 0.30 beyond the first leaves a 0.30 gap between two
        // boxes of equal width, so they must not intersect and later must not have moved.
        second.m_6034_(position.f_82479_ + kind.width + 0.30, position.f_82480_, position.f_82481_);
        Vec3 secondPosition = second.m_20182_();
        helper.m_246336_(!first.m_20191_().m_82381_(second.m_20191_()), "Separated bodies overlap");

        // Columns at x 4 and 6, heights 2 to 4, leave only the one-block-wide column at x 5 where
        // the first body stands; they are removed again before the next checks.
        for (int y = 2; y <= 4; y++) {
            helper.m_177107_(4, y, 5, Blocks.f_50069_);
            helper.m_177107_(6, y, 5, Blocks.f_50069_);
        }
        helper.m_246336_(helper.m_177100_().m_45786_(first), "Body cannot fit a one-block passage");
        for (int y = 2; y <= 4; y++) {
            helper.m_177107_(4, y, 5, Blocks.f_50016_);
            helper.m_177107_(6, y, 5, Blocks.f_50016_);
        }

        // A new entity marked as a baby must report exactly half the kind's width and height,
        // within 0.001.
        HybridEntity baby = type.m_20615_(helper.m_177100_());
        baby.m_6863_(true);
        helper.m_246336_(Math.abs(baby.m_20205_() - kind.width * 0.5) < 0.001
                && Math.abs(baby.m_20206_() - kind.height * 0.5) < 0.001, "Baby collision scale changed");

        // Saving the first body and loading that data into a new entity must reproduce the adult
        // dimensions.
        CompoundTag saved = new CompoundTag();
        first.m_20240_(saved);
        HybridEntity restored = type.m_20615_(helper.m_177100_());
        restored.m_20258_(saved);
        helper.m_246336_(Math.abs(restored.m_20205_() - kind.width) < 0.001
                && Math.abs(restored.m_20206_() - kind.height) < 0.001, "Reload changed core collision dimensions");

        // After 8 ticks both bodies must still be within 0.02 of where they were placed; both are
        // then removed before the test passes.
        helper.m_177306_(8, () -> {
            helper.m_246336_(first.m_20182_().m_82554_(position) < 0.02
                    && second.m_20182_().m_82554_(secondPosition) < 0.02, "Separated bodies pushed each other: " + kind);
            first.m_146870_();
            second.m_146870_();
            helper.m_177412_();
        });
    }
}
