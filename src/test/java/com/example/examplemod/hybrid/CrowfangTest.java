/*
 * Tests the Crowfang's owner-commanded sitting, pounce and jump timing, and its flights with their
 * aborts. The crowfang helper spawns one with a fixed facing and without strolling, and with ai
 * false it turns the AI flag off so only the calls the test makes drive it. Tests then tick the
 * arena and check action numbers, height and ground state at set ticks: 21 is sitting down, 22
 * sitting, 23 standing up, and 25 to 28 are the flight stages.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CrowfangTest {
    private final Arena arena = new Arena();

    private HybridEntity crowfang(boolean ai) {
        HybridEntity crow = arena.hybrid(HybridKind.CROWFANG, 0.5, 0.5);
        crow.m_21557_(!ai);
        crow.m_6853_(true);
        crow.m_146922_(0);
        crow.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        return crow;
    }

    @Test
    void theOwnersCommandSitsAndStandsThroughTransitionsKeptAcrossSaves() {
        HybridEntity crow = crowfang(true);
        crow.m_21828_(arena.player);
        arena.tick(2);
        // The owner's use on it starts sitting down, action 21.
        arena.useOn(ItemStack.f_41583_, crow);
        assertTrue(crow.action() == 21 && crow.crowSitting() && crow.animationAction().equals("sit_down"));
        // Sitting down lasts past 16 ticks but not 18, then sitting (22) follows.
        arena.tick(16);
        assertEquals(21, crow.action());
        arena.tick(2);
        assertEquals(22, crow.action());
        // A fresh entity loaded from the saved tag is still sitting at 22, so the state survives a
        // save.
        HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.CROWFANG).get().m_20615_(arena.level);
        loaded.m_20258_(crow.m_20240_(new CompoundTag()));
        assertTrue(loaded.crowSitting() && loaded.action() == 22);
        arena.useOn(ItemStack.f_41583_, crow);
        // A second command starts standing up (23), which is over within 16 ticks at action 0.
        assertEquals(23, crow.action());
        arena.tick(16);
        assertTrue(crow.action() == 0 && !crow.crowSitting());
    }

    @Test
    void aPounceLandsOneHitAndAJumpLaunchesAtItsCue() {
        HybridEntity crow = crowfang(false);
        Cow cow = arena.spawn(EntityType.f_20557_, 0.5, 4.5);
        cow.m_21557_(true);
        crow.m_6710_(cow);
        long seed = 0;
        while (RandomSource.m_216335_(seed).m_188503_(4) != 0) seed++;
        crow.m_217043_().m_188584_(seed);
        assertTrue(crow.crow().tryPounce(cow));
        double y = crow.m_20186_();
        // It stays on the ground for 5 ticks, then has risen over 0.4 by tick 11.
        arena.tick(5);
        assertEquals(y, crow.m_20186_(), 0.01);
        arena.tick(6);
        assertTrue(crow.m_20186_() > y + 0.4);
        arena.tick(25);
        // The pounce lands exactly one hit, leaving the cow at health 7.
        assertEquals(7.0F, cow.m_21223_());
        assertTrue(crow.m_20096_() && !crow.m_20068_() && crow.action() == 0);

        crow.m_6710_(null);
        crow.m_21557_(false);
        // A jump waits 3 ticks on the ground, then has risen over 0.3 by tick 8.
        assertTrue(crow.crow().requestJump());
        arena.tick(3);
        assertEquals(y, crow.m_20186_(), 0.01);
        arena.tick(5);
        assertTrue(crow.m_20186_() > y + 0.3);
        arena.tick(22);
        assertTrue(crow.m_20096_() && crow.action() == 0);
    }

    @Test
    void inPlayItPouncesOnWhatItFightsAndAFlightCutOffBySittingLandsAndSits() {
        HybridEntity crow = crowfang(true);
        Cow cow = arena.spawn(EntityType.f_20557_, 0.5, 4.5);
        cow.m_21557_(true);
        // A fixed seed keeps the pounce timing the same each run.
        crow.m_217043_().m_188584_(3);
        crow.m_6710_(cow);
        int ticks = 0;
        while (crow.action() != CrowfangBehavior.POUNCE && ticks++ < 200) arena.tick(1);
        assertEquals(CrowfangBehavior.POUNCE, crow.action());
        arena.tick(22);
        assertTrue(cow.m_21223_() < 10.0F && crow.m_20096_() && !crow.m_20068_());

        Arena field = new Arena();
        HybridEntity flier = field.hybrid(HybridKind.CROWFANG, 0.5, 0.5);
        flier.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        flier.m_21828_(field.player);
        field.tick(2);
        assertTrue(flier.crow().startFlight());
        // After 30 ticks it is airborne when the sit command comes; it must land and be sitting
        // idle within 70 ticks.
        field.tick(30);
        assertFalse(flier.m_20096_());
        field.useOn(ItemStack.f_41583_, flier);
        field.tick(70);
        assertTrue(flier.m_20096_() && flier.m_21827_() && flier.action() == CrowfangBehavior.SIT_IDLE && !flier.m_20068_());
    }

    /** Flies until the flight ends or 200 ticks pass; returns the actions seen. */
    private Set<Integer> fly(HybridEntity crow, Runnable at23) {
        Set<Integer> seen = new HashSet<>();
        // Runs ticks 1 to 4 regardless so the action can leave 0, then stops once it is back at 0
        // or after 200.
        for (int tick = 1; tick <= 200 && (tick < 5 || crow.action() != 0); tick++) {
            arena.tick(1);
            seen.add(crow.action());
            // Tick 23 is the hook for the caller to act mid-flight.
            if (tick == 23) at23.run();
        }
        return seen;
    }

    @Test
    void shortFlightsTakeOffFlyGlideAndLandOrAbortSafelyAtAnObstacle() {
        HybridEntity crow = crowfang(false);
        Vec3 start = crow.m_20182_();
        assertTrue(crow.crow().startFlight());
        assertTrue(fly(crow, () -> { }).containsAll(List.of(25, 26, 27, 28)));
        assertTrue(crow.m_20096_() && !crow.m_20068_() && crow.action() == 0);
        // The landing point ends more than 3 from the start by this distance measure.
        assertTrue(crow.m_20182_().m_82546_(start).m_165924_() > 3);

        Arena walled = new Arena();
        HybridEntity blocked = walled.hybrid(HybridKind.CROWFANG, 0.5, 0.5);
        blocked.m_21557_(true);
        blocked.m_6853_(true);
        blocked.m_146922_(0);
        assertTrue(blocked.crow().startFlight());
        Vec3 takeoff = blocked.m_20182_();
        for (int tick = 1; tick <= 120; tick++) {
            walled.tick(1);
            // At tick 23 a wall at z 3, x -2 to 3 and y 1 to 5, is built in the flight path; the
            // flight must end on the ground short of it.
            if (tick == 23) for (int x = -2; x <= 3; x++) for (int y = 1; y <= 5; y++) walled.level.m_46597_(new BlockPos(x, y, 3), Blocks.f_50069_.m_49966_());
        }
        assertTrue(blocked.m_20096_() && !blocked.m_20068_() && !CrowfangBehavior.flight(blocked.action()));
        assertTrue(blocked.m_20189_() < 3.0, "passed the wall from " + takeoff + " to " + blocked.m_20182_());

        Arena quiet = new Arena();
        HybridEntity calm = quiet.hybrid(HybridKind.CROWFANG, 0.5, 0.5);
        calm.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        boolean flew = false;
        // Waits up to 1600 ticks for a takeoff of its own, followed by a landing at action 0.
        for (int tick = 0; tick < 1600 && !(flew && calm.action() == 0 && calm.m_20096_()); tick++) {
            quiet.tick(1);
            calm.m_21573_().m_26573_();
            flew |= calm.action() == CrowfangBehavior.TAKEOFF;
        }
        assertTrue(flew && calm.action() == 0 && calm.m_20096_());
        assertFalse(calm.m_20068_());
    }
}
