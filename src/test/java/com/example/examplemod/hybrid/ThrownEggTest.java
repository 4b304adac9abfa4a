/*
 * Checks thrown hybrid eggs: throwing one from a stack, and hatching where an egg hits. eggs()
 * finds every RoostersteedEgg near the player, including CluckhornEgg, which the test treats as
 * one. impacts spawns eggs one at a time against the floor's top face or a wall's west face and
 * forces each hit. It sorts each impact by how many baby ROOSTERSTEEDs hatched, removing the
 * babies before the next egg.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ThrownEggTest {
    private final Arena arena = new Arena();

    private List<RoostersteedEgg> eggs() {
        return arena.level.m_45976_(RoostersteedEgg.class, arena.player.m_20191_().m_82400_(40));
    }

    @Test
    void throwingUsesOneEggOutsideCreativeAndTheEggFliesHitsAndIsRemoved() {
        ItemStack stack = new ItemStack(CluckhornEgg.ITEM.get(), 2);
        arena.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        CluckhornEgg.ITEM.get().m_7203_(arena.level, arena.player, InteractionHand.MAIN_HAND);
        // Throwing outside creative takes exactly one egg of the 2 in the stack.
        assertEquals(1, stack.m_41613_());
        List<RoostersteedEgg> thrown = eggs();
        assertEquals(1, thrown.size());
        RoostersteedEgg egg = thrown.get(0);
        assertTrue(egg instanceof CluckhornEgg && egg.m_7846_().m_150930_(CluckhornEgg.ITEM.get()));
        Vec3 start = egg.m_20182_();
        arena.tick(60);
        // After 60 ticks the egg must be gone, both as an entity and from eggs(), and must have
        // flown more than 3 blocks before its hit.
        assertTrue(egg.m_213877_() && eggs().isEmpty());
        assertTrue(egg.m_20182_().m_82554_(start) > 3, "egg flew " + egg.m_20182_().m_82554_(start));

        arena.player.m_150110_().f_35937_ = true;
        RoostersteedEgg.ITEM.get().m_7203_(arena.level, arena.player, InteractionHand.MAIN_HAND);
        // In creative the stack stays at 1; eggs() finds only the new egg because the first was
        // removed when it hit.
        assertEquals(1, stack.m_41613_());
        assertEquals(1, eggs().size());
    }

    /** Impacts on the floor's top face, or on the west face of a wall; returns the broods. */
    private int[] impacts(int count, boolean wall) {
        // Builds a wall two blocks tall at x 6, z 5, whose west face the eggs then hit.
        if (wall) for (int y = 1; y <= 2; y++) arena.level.m_46597_(new BlockPos(6, y, 5), Blocks.f_50069_.m_49966_());
        // Indexed by brood size 0 to 4; a brood of 5 or more would run past the array and fail the
        // test.
        int[] broods = new int[5];
        for (int i = 0; i < count; i++) {
            RoostersteedEgg egg = RoostersteedEgg.TYPE.get().m_20615_(arena.level);
            // Against the wall the egg starts at x 6.0, on the wall's west face; otherwise it
            // starts over the middle of floor block 5, 0, 5 at height 1.05.
            egg.m_6034_(wall ? 6.0 : 5.5, 1.05, 5.5);
            // A fixed multiplier times i gives each egg its own repeatable seed, so runs are
            // repeatable; egg 0 gets seed 0.
            egg.f_19796_.m_188584_(0x9E3779B97F4A7C15L * i);
            arena.level.m_7967_(egg);
            egg.m_6532_(new BlockHitResult(egg.m_20182_(), wall ? Direction.WEST : Direction.UP,
                    wall ? new BlockPos(6, 1, 5) : new BlockPos(5, 0, 5), false));
            assertTrue(egg.m_213877_());
            List<HybridEntity> babies = arena.level.m_45976_(HybridEntity.class, new AABB(0, 0, 0, 12, 4, 12));
            for (HybridEntity baby : babies) {
                assertTrue(baby.m_6162_() && baby.getKind() == HybridKind.ROOSTERSTEED);
                assertTrue(arena.level.m_45786_(baby), "hatched inside a block at " + baby.m_20182_());
                baby.m_146870_();
            }
            broods[babies.size()]++;
        }
        return broods;
    }

    @Test
    void aboutOneImpactInEightHatchesOneOrFourAtAClearSpot() {
        int[] broods = impacts(1600, false);
        // Broods of 2 or 3 must not occur. About one impact in eight should hatch, so 1600 impacts
        // expect about 200 hatches, and the range 140 to 260 allows for chance.
        assertEquals(0, broods[2] + broods[3]);
        int hatched = broods[1] + broods[4];
        assertTrue(hatched > 140 && hatched < 260, "hatched " + hatched + " of 1600");
        int[] walled = impacts(400, true);
        // Against the wall, 400 impacts at one in eight expect about 50 hatches; more than 20
        // shows that hatching still finds a clear spot next to the wall.
        assertTrue(walled[1] + walled[4] > 20);
    }
}
