/*
 * Provides world queries and world changes for hybrid abilities. `clear` and `supported` test
 * whether the entity's box fits at a spot and stands on solid tops. `counterLanding` and `landing`
 * use them to search for a place to stand. `flowers`, `visible` and `pollen` find tagged blocks
 * and crops in line of sight from the entity's eyes. The two break methods pass the same checks
 * for mob griefing, world permission and the Forge break event before destroying a block with
 * drops.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.level.BlockEvent;

public final class HybridAbilityWorld {

    /**
     * Only blocks in this tag can be removed by breakFragile.
     */
    public static final TagKey<Block> BREAKABLE = BlockTags.create(new ResourceLocation("crossbreed", "ramsteed_breakable"));

    /**
     * Moves the entity's box by the offset to `destination` and extends it upward by
     * `extraHeadroom`. It then shrinks the box by 0.01 on each side so blocks that only touch it
     * are not scanned. Every covered block must be loaded, hold no fluid and not be a hazard, and
     * the box must then be free of collisions.
     */
    public static boolean clear(HybridEntity e, Vec3 destination, double extraHeadroom) {
        AABB box = e.m_20191_().m_82383_(destination.m_82546_(e.m_20182_()))
                .m_82363_(0, extraHeadroom, 0)
                .m_82406_(0.01);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (!e.m_9236_().m_46805_(p)) return false;
            BlockState s = e.m_9236_().m_8055_(p);
            if (!(s.m_60819_().m_76178_() && !hazard(s))) return false;
        }
        return e.m_9236_().m_45756_(e, box);
    }

    /**
     * Samples a 3×3 grid under the feet, spaced 0.4 × width apart. For a width of 1.0 the samples
     * sit at x−0.4, x and x+0.4, and likewise for z. Each sample is read 0.05 below the feet and
     * needs a collision box that covers it and whose top lies within 0.08 of the feet height.
     */
    public static boolean supported(HybridEntity e, Vec3 feet, double headroom) {
        if (!clear(e, feet, headroom)) return false;
        double half = e.m_20205_() * 0.4D;
        for (double x : new double[]{feet.f_82479_ - half, feet.f_82479_, feet.f_82479_ + half}) {
            for (double z : new double[]{feet.f_82481_ - half, feet.f_82481_, feet.f_82481_ + half}) {
                BlockPos p = BlockPos.m_274561_(x, feet.f_82480_ - 0.05D, z);
                if (!e.m_9236_().m_46805_(p)) return false;
                BlockState state = e.m_9236_().m_8055_(p);
                if (hazard(state) || !state.m_60819_().m_76178_()) return false;
                boolean support = false;
                for (AABB local : state.m_60812_(e.m_9236_(), p).m_83299_()) {
                    AABB surface = local.m_82338_(p);
                    if (x >= surface.f_82288_ && x <= surface.f_82291_ && z >= surface.f_82290_ && z <= surface.f_82293_
                            && Math.abs(surface.f_82292_ - feet.f_82480_) < 0.08D) {
                        support = true;
                        break;
                    }
                }
                if (!support) return false;
            }
        }
        return true;
    }

    /**
     * Scans the column at the preferred x/z from 3 blocks below to 1 above. Each collision box top
     * is a candidate feet height: for a preferred y of 64.3, a full block at y=63 gives feet at
     * 64.0. Candidates more than 1.01 above the preferred point are dropped, and the supported one
     * nearest by squared distance wins. Returns null if there is none.
     */
    public static Vec3 counterLanding(HybridEntity e, Vec3 preferred) {
        Vec3 best = null;
        double score = Double.POSITIVE_INFINITY;
        BlockPos center = BlockPos.m_274446_(preferred);
        for (int y = center.m_123342_() - 3; y <= center.m_123342_() + 1; y++) {
            BlockPos p = new BlockPos(center.m_123341_(), y, center.m_123343_());
            if (!e.m_9236_().m_46805_(p)) continue;
            BlockState state = e.m_9236_().m_8055_(p);
            if (hazard(state) || !state.m_60819_().m_76178_()) continue;
            for (AABB box : state.m_60812_(e.m_9236_(), p).m_83299_()) {
                Vec3 feet = new Vec3(preferred.f_82479_, y + box.f_82292_, preferred.f_82481_);
                if (feet.f_82480_ > preferred.f_82480_ + 1.01D) continue;
                if (!supported(e, feet, 0.05D)) continue;
                double distance = feet.m_82557_(preferred);
                if (distance < score) {
                    best = feet;
                    score = distance;
                }
            }
        }
        return best;
    }

    public static boolean hazard(BlockState s) {
        return s.m_60713_(Blocks.f_49991_)
                || s.m_60713_(Blocks.f_50083_)
                || s.m_60713_(Blocks.f_50084_)
                || s.m_60713_(Blocks.f_50128_)
                || s.m_60713_(Blocks.f_50450_)
                || s.m_60713_(Blocks.f_50683_)
                || s.m_60713_(Blocks.f_50684_)
                || s.m_60713_(Blocks.f_50685_)
                || s.m_60713_(Blocks.f_152499_);
    }

    /**
     * True only when a ray from the eyes to the point hits no collision shape; fluids are ignored.
     */
    public static boolean visible(HybridEntity e, Vec3 point) {
        return e.m_9236_().m_45547_(new ClipContext(e.m_146892_(), point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Searches a square of ±radius horizontally and from 3 below to 2 above. It stores immutable
     * copies because the iterated position is reused, and sorts them by distance from each block
     * centre to the entity.
     */
    public static List<BlockPos> flowers(HybridEntity e, int radius) {
        List<BlockPos> result = new ArrayList<>();
        BlockPos center = e.m_20183_();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -3, -radius), center.m_7918_(radius, 2, radius))) {
            if (e.m_9236_().m_46805_(p) && e.m_9236_().m_8055_(p).m_204336_(BlockTags.f_13041_) && visible(e, Vec3.m_82512_(p))) {
                result.add(p.m_7949_());
            }
        }
        result.sort(Comparator.comparingDouble(p -> Vec3.m_82512_(p).m_82557_(e.m_20182_())));
        return result;
    }

    public static Vec3 landing(HybridEntity e) {
        BlockPos center = e.m_20183_();
        // Search outward ring by ring, scanning downward within each ring.
        for (int r = 0; r <= 5; r++) {
            for (int y = center.m_123342_(); y >= center.m_123342_() - 5; y--) {
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // Keeps only cells whose Chebyshev distance is exactly r, so r=0 tests the
                        // centre and r=1 the 8 cells around it. Because y is the middle loop,
                        // higher spots in a ring are tried first.
                        if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
                        Vec3 feet = new Vec3(center.m_123341_() + x + 0.5D, y, center.m_123343_() + z + 0.5D);
                        // Besides support with 1.0 headroom, the box raised by 0.65 with 0.2 extra
                        // must also be clear. Returns null after six rings of six levels each.
                        if (supported(e, feet, 1.0D) && clear(e, feet.m_82520_(0, 0.65D, 0), 0.2D)) return feet;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The breaker is the owner when that owner is a ServerPlayer, otherwise a fake player. A
     * cancelled BreakEvent or a denied permission leaves the block in place. Blocks with a block
     * entity or a negative destroy speed are refused.
     */
    public static boolean breakFragile(HybridEntity e, BlockPos pos) {
        if (!(e.m_9236_() instanceof ServerLevel level) || !level.m_46805_(pos) || !ForgeEventFactory.getMobGriefingEvent(level, e)) return false;
        BlockState state = level.m_8055_(pos);
        if (!state.m_204336_(BREAKABLE) || state.m_155947_() || state.m_60800_(level, pos) < 0) return false;
        Player breaker = e.m_269323_() instanceof ServerPlayer player ? player : FakePlayerFactory.getMinecraft(level);
        if (!level.m_7966_(breaker, pos)) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, breaker);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return level.m_46953_(pos, true, e);
    }

    /**
     * Same checks as breakFragile, but any non-air block without fluid qualifies instead of only
     * the tag.
     */
    public static boolean breakChargeImpact(HybridEntity e, BlockPos pos) {
        if (!(e.m_9236_() instanceof ServerLevel level) || !level.m_46805_(pos) || !ForgeEventFactory.getMobGriefingEvent(level, e)) return false;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_155947_() || !state.m_60819_().m_76178_() || state.m_60800_(level, pos) < 0) return false;
        Player breaker = e.m_269323_() instanceof ServerPlayer player ? player : FakePlayerFactory.getMinecraft(level);
        if (!level.m_7966_(breaker, pos)) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, breaker);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return level.m_46953_(pos, true, e);
    }

    /**
     * Scans a cube of CROP_RADIUS and returns how many crops advanced. For radius 2 that is 125
     * positions, and it stops early once CROP_CAP growths are reached. Crops must be visible and
     * not at max age, and the Forge pre-grow hook can veto each one.
     */
    public static int pollen(HybridEntity e) {
        if (!(e.m_9236_() instanceof ServerLevel level) || !HybridAbilityConfig.CROP_GROWTH.get() || !ForgeEventFactory.getMobGriefingEvent(level, e)) return 0;
        int radius = HybridAbilityConfig.CROP_RADIUS.get();
        int cap = HybridAbilityConfig.CROP_CAP.get();
        int grown = 0;
        BlockPos center = e.m_20183_();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            if (grown >= cap) break;
            if (!level.m_46805_(p) || !visible(e, Vec3.m_82512_(p))) continue;
            BlockState state = level.m_8055_(p);
            if (!(state.m_60734_() instanceof CropBlock crop) || crop.m_52307_(state)) continue;
            if (!ForgeHooks.onCropsGrowPre(level, p, state, true)) continue;
            // Flag 3 updates neighbours and clients. The post hook and the count run only when the
            // block was actually set.
            if (level.m_7731_(p, crop.m_52289_(crop.m_52305_(state) + 1), 3)) {
                ForgeHooks.onCropsGrowPost(level, p, state);
                grown++;
            }
        }
        return grown;
    }

    private HybridAbilityWorld() {}
}
