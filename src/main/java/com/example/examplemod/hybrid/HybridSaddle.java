package com.example.examplemod.hybrid;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Geometry-derived vanilla-style saddle authority.  Model coordinates are
 * unscaled Blockbench pixels rendered before the creature's 0.65 scale:
 * {@code local = anchor * (1/16) * 0.65}.
 */
public final class HybridSaddle {
    // One seat anchor per saddle-capable creature, in model pixels.
    private static final Map<HybridKind, Vec3> SEATS = Map.ofEntries(
            Map.entry(HybridKind.STABLE_HOUND, new Vec3(0.0, 24.58, 1.0)),
            Map.entry(HybridKind.ROOSTERSTEED, new Vec3(0.0, 26.58, -0.5)),
            Map.entry(HybridKind.TROTTERSTEED, new Vec3(0.0, 27.5, 0.5)),
            Map.entry(HybridKind.RAMSTEED, new Vec3(0.0, 29.0, 0.5)),
            Map.entry(HybridKind.BOVINESTEED, new Vec3(0.0, 27.58, 0.5)),
            Map.entry(HybridKind.HARESTEED, new Vec3(0.0, 26.58, 0.5)),
            Map.entry(HybridKind.MEOWSTEED, new Vec3(0.0, 18.58, 7.5)),
            Map.entry(HybridKind.BUZZHOWL, new Vec3(0.0, 28.58, 8.5)),
            Map.entry(HybridKind.HONEYHORN, new Vec3(0.0, 28.58, 9.5)),
            Map.entry(HybridKind.WOOLFANG, new Vec3(0.0, 27.5, 4.0)),
            Map.entry(HybridKind.CLUCKCLAW, new Vec3(0.0, 18.68, 3.0)),
            Map.entry(HybridKind.SHELLRAM, new Vec3(0.0, 15.5, 2.5)),
            Map.entry(HybridKind.HUSHHARE, new Vec3(0.0, 20.58, 3.0)),
            Map.entry(HybridKind.SILKBEAK, new Vec3(0.0, 20.58, 3.0)));
    /** Vertical distance between the seat surface and the passenger attachment point. */
    private static final double SEATED_CONTACT_OFFSET = 0.24;
    /** Model pixel to world block factor at the 0.65 render scale. */
    private static final double MODEL_UNIT = HybridKind.SCALE / 16.0F;

    /**
     * Seats exist for kinds missing from HybridRoster.ENABLED, so a supported kind may have no
     * registered type.
     */
    public static Set<HybridKind> supportedKinds() { return SEATS.keySet(); }
    public static boolean supported(HybridKind kind) { return kind != null && SEATS.containsKey(kind); }
    public static boolean visible(HybridEntity entity) {
        return supported(entity.getKind()) && entity.getKind().rideable()
                && entity.isSaddled() && !entity.m_6162_() && !entity.m_20145_();
    }
    public static ResourceLocation geometry(HybridKind kind) {
        return new ResourceLocation("crossbreed",
                "geo/entity/saddles/" + kind.id + "_saddle.geo.json");
    }
    public static ResourceLocation texture(HybridKind kind) {
        return new ResourceLocation("crossbreed",
                "textures/entity/saddles/" + kind.id + "_saddle.png");
    }

    /**
     * Returns null for a kind without a seat. seatHeight and horizontalOffset then throw, so
     * callers should check supported() first.
     */
    static Vec3 seatAnchor(HybridKind kind) { return SEATS.get(kind); }
    static double seatHeight(HybridKind kind) {
        // Anchor height plus the render offset and a small clearance, at render scale.
        return HybridKind.SCALE * ((SEATS.get(kind).f_82480_ / 16.0) + kind.renderYOffset() + 0.01);
    }
    /** Seat height minus the seated contact offset. */
    static double passengerOffset(HybridKind kind) { return seatHeight(kind) - SEATED_CONTACT_OFFSET; }

    /**
     * Horizontal seat offset in world blocks, with the model X axis mirrored
     * and the result rotated by the entity's yaw.
     */
    static Vec3 horizontalOffset(HybridKind kind, float yaw) {
        Vec3 point = SEATS.get(kind);
        // MODEL_UNIT is 0.65/16 ≈ 0.0406, so HONEYHORN's z of 9.5 becomes about 0.386 blocks. At
        // yaw 0 the rotation is 180°, which flips both axes.
        return new Vec3(-point.f_82479_ * MODEL_UNIT, 0.0, point.f_82481_ * MODEL_UNIT)
                .m_82524_((float) Math.toRadians(180.0F - yaw));
    }
    private HybridSaddle() {}
}
