/*
 * Builds Forge game tests for the saddle feature. There is one overlay-pose test per
 * saddle-capable kind and a state-and-rider test for those kinds the roster also enables. A
 * manifest cross-check and a check on enabled mobs without saddle support complete the set. Every
 * test first clears the shared arena. Each body runs its assertions in order, where any failure
 * ends the test with its message, and reports success only at the end.
 */
package com.example.examplemod.hybrid;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class HybridSaddleGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        // Pose tests cover every kind HybridSaddle supports, but the stateful test is added only
        // when the roster also enables the kind, since it spawns that kind's registered entity.
        for (HybridKind kind : HybridSaddle.supportedKinds()) {
            // The geometry path is built from kind.id, so a kind with id x is checked against
            // geo/entity/saddles/x_saddle.geo.json.
            add(tests, "pose_" + kind.id, h -> HybridArmorGameTests.overlayPoses(h, kind,
                    "geo/entity/saddles/" + kind.id + "_saddle.geo.json"));
            if (HybridRoster.isEnabled(kind)) add(tests, "state_and_rider_" + kind.id, h -> state(h, kind));
        }
        add(tests, "manifest_and_seat_coordinates", HybridSaddleGameTests::manifest);
        add(tests, "unsupported_mobs", HybridSaddleGameTests::unsupported);
        return tests;
    }

    private static void add(List<TestFunction> tests, String name, Consumer<GameTestHelper> body) {
        // Test names get a saddle_ prefix and all use the hybrid_arena structure; 40 and 0L are
        // the tick limit and setup delay, and true marks the test as required.
        tests.add(new TestFunction("saddle_" + name, "hybridsaddlegametests." + name,
                "crossbreed:hybrid_arena", 40, 0L, true, h -> {
                    // Clearing before every body keeps entities left by earlier tests out of the
                    // checks.
                    HybridGameTests.clearArena(h);
                    body.accept(h);
                }));
    }

    private static void manifest(GameTestHelper h) {
        // The manifest comes from the classpath; if it is absent, requireNonNull throws and the
        // test fails rather than checking an empty list. try-with-resources closes the stream.
        try (var in = HybridSaddleGameTests.class.getResourceAsStream("/assets/crossbreed/mount_saddle_manifest.json")) {
            JsonArray rows = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("mounts");
            Set<HybridKind> kinds = EnumSet.noneOf(HybridKind.class);
            for (var element : rows) {
                var row = element.getAsJsonObject();
                // Mob names are upper-cased in the root locale to match enum constants; an unknown
                // name makes valueOf throw and fails the test.
                HybridKind kind = HybridKind.valueOf(row.get("mob").getAsString().toUpperCase(Locale.ROOT));
                // Kinds are collected in an EnumSet, so a mob listed twice counts once in the size
                // check below.
                kinds.add(kind);
                var point = row.getAsJsonObject("seat_anchor").getAsJsonArray("position");
                var anchor = new Vec3(point.get(0).getAsDouble(), point.get(1).getAsDouble(), point.get(2).getAsDouble());
                // Manifest coordinates are compared unscaled with HybridSaddle.seatAnchor and must
                // lie within a distance of 1.0E-6.
                h.m_246336_(anchor.m_82554_(HybridSaddle.seatAnchor(kind)) < 1.0E-6, "Seat coordinates differ from manifest: " + kind);
                h.m_246336_(HybridSaddle.geometry(kind).toString().equals(row.get("geometry").getAsString())
                        && HybridSaddle.texture(kind).toString().equals(row.get("texture").getAsString()), "Wrong saddle resources");
            }
            // Both conditions are needed: exactly 14 distinct kinds and equality with
            // supportedKinds, so a manifest that omits a supported kind or names an extra one
            // fails.
            h.m_246336_(kinds.size() == 14 && kinds.equals(HybridSaddle.supportedKinds()), "Saddle support differs from manifest");
            h.m_177412_();
        } catch (IOException ex) {
            // Wrapped unchecked because the test body is a Consumer and cannot throw IOException.
            throw new RuntimeException(ex);
        }
    }

    /**
     * The steps build on each other. The armor put back after the saddle-only check is still
     * worn at reload, and width and height are taken before any equipment changes.
     */
    private static void state(GameTestHelper h, HybridKind kind) {
        Player owner = h.m_246554_();
        HybridEntity e = h.m_177168_(HybridRegistry.ENTITIES.get(kind).get(), 5, 2, 5);
        e.m_21557_(true);
        e.m_20242_(true);
        e.m_21828_(owner);
        float width = e.m_20205_(), height = e.m_20206_();

        // Armor is equipped first to show armor alone is not treated as a saddle; the armor
        // texture check confirms the armor itself took effect.
        e.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42653_));
        h.m_246336_(!HybridSaddle.visible(e) && HybridMountArmor.texture(e) != null, "Armor alone displayed a saddle");
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        // Interacting while holding a saddle must consume it (main hand empty afterwards), set the
        // saddled flag and make the overlay visible.
        e.m_6071_(owner, InteractionHand.MAIN_HAND);
        h.m_246336_(owner.m_21205_().m_41619_() && e.isSaddled() && HybridSaddle.visible(e), "Saddle equip changed or overlay missing");

        // With the chest slot emptied the saddle must still show; the armor is put back at once
        // because the reload check expects it.
        e.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        h.m_246336_(HybridSaddle.visible(e), "Saddle-only render incorrectly requires armor");
        e.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42653_));
        // Invisibility and baby state are each switched on and straight back off, so each is shown
        // to hide the saddle on its own and later steps see a visible adult.
        e.m_6842_(true);
        h.m_246336_(!HybridSaddle.visible(e), "Invisible saddle rendered");
        e.m_6842_(false);
        e.m_6863_(true);
        h.m_246336_(!HybridSaddle.visible(e), "Baby saddle rendered");
        e.m_6863_(false);

        h.m_246336_(owner.m_20329_(e), "Saddle broke mounting");
        Vec3 anchor = HybridSaddle.seatAnchor(kind);
        // Expected seat height: anchor Y divided by 16, plus renderYOffset plus 0.01, all times
        // 0.65; e.g. anchor Y 16 with offset 0 gives 0.65 * 1.01 = 0.6565.
        double seatY = 0.65f * (anchor.f_82480_ / 16.0 + kind.renderYOffset() + 0.01);
        // Four quarter turns check that the seat offset follows the body; both the yaw setter and
        // f_20883_ get the same angle before the rider is repositioned.
        for (float yaw : new float[] {0.0f, 90.0f, 180.0f, 270.0f}) {
            e.m_146922_(yaw);
            e.f_20883_ = yaw;
            e.m_7332_(owner);
            // X is negated, both horizontal parts are scaled by 0.040625 (0.65 / 16, the factor
            // seatY uses), then rotated by 180 - yaw degrees; at yaw 180 the rotation is zero, so
            // the offset is (-x, 0, z) * 0.040625.
            Vec3 expected = new Vec3(-anchor.f_82479_, 0.0, anchor.f_82481_).m_82490_(0.040625f)
                    .m_82524_((float) Math.toRadians(180.0f - yaw));
            h.m_246336_(Math.abs(owner.m_20185_() - e.m_20185_() - expected.f_82479_) < 1.0E-4
                    && Math.abs(owner.m_20189_() - e.m_20189_() - expected.f_82481_) < 1.0E-4, "Seat rotated in the wrong direction");
            // The rider's Y plus 0.59 must land on seatY above the mob's Y within 1.0E-4.
            h.m_246336_(Math.abs(owner.m_20186_() + 0.59 - e.m_20186_() - seatY) < 1.0E-4,
                    "Rider contact does not reach seat top: " + kind);
        }
        // The rider position is recorded, then repositioned during ability action 2; it must not
        // move by more than 1.0E-4.
        Vec3 seated = owner.m_20182_();
        e.beginAbilityAction(2);
        e.m_7332_(owner);
        h.m_246336_(seated.m_82554_(owner.m_20182_()) < 1.0E-4, "Decorative action moved physical rider position");
        e.clearAbilityAction();
        // Compared with the width and height taken before any equipment or seating, so neither may
        // change collision size.
        h.m_246336_(e.m_20205_() == width && e.m_20206_() == height, "Seat alignment changed collision");
        owner.m_8127_();

        // Saving and loading into a fresh entity that is never spawned checks that the saddle and
        // the re-equipped armor both survive the round trip.
        CompoundTag tag = new CompoundTag();
        e.m_20240_(tag);
        HybridEntity restored = HybridRegistry.ENTITIES.get(kind).get().m_20615_(h.m_177100_());
        restored.m_20258_(tag);
        h.m_246336_(restored.isSaddled() && HybridSaddle.visible(restored) && HybridMountArmor.texture(restored) != null,
                "Reload lost saddle or armor");
        HybridEntity tracked = HybridRegistry.ENTITIES.get(kind).get().m_20615_(h.m_177100_());
        // The entity's data values are written as a data packet, read back from the same buffer
        // and applied to another fresh entity; release in finally frees the buffer even when an
        // assertion throws.
        var buffer = new FriendlyByteBuf(Unpooled.buffer());
        try {
            new ClientboundSetEntityDataPacket(e.m_19879_(), e.m_20088_().m_252804_()).m_5779_(buffer);
            tracked.m_20088_().m_135356_(new ClientboundSetEntityDataPacket(buffer).f_133144_());
            h.m_246336_(tracked.isSaddled() && HybridSaddle.visible(tracked), "Native tracking metadata lost saddle flag");
        } finally {
            buffer.release();
        }
        // Called twice: the sums below require exactly one saddle and one armor item, so a second
        // call that drops them again fails the test.
        e.m_5907_();
        e.m_5907_();
        // Drops are gathered from the entity's bounding box grown by 3 in every direction, and
        // stack counts are summed per item.
        var drops = h.m_177100_().m_45976_(ItemEntity.class, e.m_20191_().m_82400_(3.0));
        h.m_246336_(drops.stream().filter(i -> i.m_32055_().m_150930_(Items.f_42450_)).mapToInt(i -> i.m_32055_().m_41613_()).sum() == 1
                && drops.stream().filter(i -> i.m_32055_().m_150930_(Items.f_42653_)).mapToInt(i -> i.m_32055_().m_41613_()).sum() == 1
                && !HybridSaddle.visible(e), "Equipment drops duplicated or saddle remained visible");
        e.m_146870_();
        h.m_177412_();
    }

    private static void unsupported(GameTestHelper h) {
        // Only enabled kinds without saddle support are checked. The saddled flag is forced into
        // saved data and loaded back, yet the overlay must stay hidden.
        for (HybridKind kind : HybridRoster.ENABLED) {
            if (HybridSaddle.supported(kind)) continue;
            HybridEntity e = HybridRegistry.ENTITIES.get(kind).get().m_20615_(h.m_177100_());
            CompoundTag tag = new CompoundTag();
            e.m_20240_(tag);
            tag.m_128379_("HybridSaddled", true);
            e.m_20258_(tag);
            h.m_246336_(!HybridSaddle.visible(e), "Unsupported mob displayed a saddle");
        }
        h.m_177412_();
    }
}
