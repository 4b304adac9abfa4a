/*
 * Exercises the Honeyhorn's abilities: heavy landing, a dance over flowers that calls bees through
 * HybridBeeHints, naps, honey from flower visits, and resting in a beehive tracked by the level's
 * HoneyhornHives. Most tests start from hovering(), call an ability starter directly and tick the
 * arena a set number of times. flowers() and hive() build the blocks those abilities need.
 * released() polls for a hybrid coming back out near the player.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.Test;

class HoneyhornTest {
    private final Arena arena = new Arena();

    /** A Honeyhorn hovering a block above the floor, AI off so only its abilities move it. */
    private HybridEntity hovering() {
        HybridEntity horn = arena.hybrid(HybridKind.HONEYHORN, 0.5, 0.5);
        horn.m_21557_(true);
        horn.m_6034_(0.5, 2.0, 0.5);
        return horn;
    }

    /**
     * Puts three flower columns at x -2..0, z -1, with f_50440_ at y 0 and f_50111_ above it at y
     * 1, close to a Honeyhorn at the origin.
     */
    private void flowers() {
        for (int x = -2; x <= 0; x++) {
            arena.level.m_46597_(new BlockPos(x, 0, -1), Blocks.f_50440_.m_49966_());
            arena.level.m_46597_(new BlockPos(x, 1, -1), Blocks.f_50111_.m_49966_());
        }
    }

    @Test
    void aHeavyLandingDescendsOnceRestsAndFliesAgainUnlessItsFootingGoes() {
        HybridEntity horn = hovering();
        Vec3 feet = horn.m_20182_();
        // The Honeyhorn is raised 0.65 above feet so the landing has a drop to descend.
        horn.m_6034_(feet.f_82479_, feet.f_82480_ + 0.65, feet.f_82481_);
        // With f_50450_ under the spot, startLanding refuses; with f_50069_ there it starts, so
        // the block below decides.
        arena.level.m_46597_(new BlockPos(0, 0, 0), Blocks.f_50450_.m_49966_());
        assertFalse(horn.abilities().startLanding(feet));
        arena.level.m_46597_(new BlockPos(0, 0, 0), Blocks.f_50069_.m_49966_());
        assertTrue(horn.abilities().startLanding(feet));
        // After 35 ticks it stands within 0.05 of feet. After 41 more the rest is over with action
        // 0, and it is back up more than 0.55 above feet.
        arena.tick(35);
        assertEquals(feet.f_82480_, horn.m_20186_(), 0.05);
        arena.tick(41);
        assertTrue(horn.action() == 0 && horn.m_20068_() && horn.m_20186_() > feet.f_82480_ + 0.55);

        HybridEntity other = hovering();
        // The second Honeyhorn ticks 400 times before its landing starts. Its floor column from y
        // 0 down to -2 is then cleared, and within 2 ticks the landing is abandoned.
        arena.tick(400);
        assertTrue(other.abilities().startLanding(other.m_20182_()));
        for (int y = 0; y >= -2; y--) arena.level.m_46597_(new BlockPos(0, y, 0), Blocks.f_50016_.m_49966_());
        arena.tick(2);
        assertTrue(other.action() == 0 && other.m_20068_());
    }

    @Test
    void aDanceOverFlowersCallsBeesWithinTheCapAndBlocksLandingAndNaps() {
        HybridEntity horn = hovering();
        flowers();
        // Four bees stand at x -3.5, -1.5, 1.5 and 3.5, but only 3 hints become active.
        List<Bee> bees = List.of(arena.spawn(EntityType.f_20550_, -3.5, 3.5), arena.spawn(EntityType.f_20550_, -1.5, 3.5),
                arena.spawn(EntityType.f_20550_, 1.5, 3.5), arena.spawn(EntityType.f_20550_, 3.5, 3.5));
        arena.level.m_8615_(1000L);
        assertTrue(horn.abilities().startDance());
        assertEquals("dance", horn.animationAction());
        // While it dances, neither a landing nor a nap can start.
        assertFalse(horn.abilities().startLanding(horn.m_20182_()) || horn.abilities().startNap());
        assertEquals(3, HybridBeeHints.activeHints(arena.level));
        // The first bee whose hint goal can start is the one called; orElseThrow fails the test if
        // none can.
        Bee called = bees.stream().filter(bee -> HybridBeeHints.goal(bee).m_8036_()).findFirst().orElseThrow();
        Goal hint = HybridBeeHints.goal(called);
        // After m_7870_(100) on that bee, its hint goal must not continue.
        called.m_7870_(100);
        assertFalse(hint.m_8045_());
        // The dance is still running at 90 ticks and has ended by 102. At that point no hints
        // remain and startDance refuses straight away.
        arena.tick(90);
        assertEquals(HybridAbilities.DANCE, horn.action());
        arena.tick(12);
        assertEquals(0, HybridBeeHints.activeHints(arena.level));
        assertTrue(horn.action() == 0 && !horn.abilities().startDance());
    }

    @Test
    void aNapEndsAtOnceWhenHurtAndFlowerVisitsMakeHoneyReady() {
        HybridEntity horn = hovering();
        assertTrue(horn.abilities().startNap());
        arena.tick(10);
        // One point of damage mid-nap switches the horn to action 2 at once and keeps it in the
        // air. Twelve ticks later it is at 0, and startNap still refuses.
        horn.m_6469_(horn.m_269291_().m_269264_(), 1.0F);
        assertTrue(horn.action() == 2 && horn.m_20068_());
        arena.tick(12);
        assertTrue(horn.action() == 0 && !horn.abilities().startNap());

        flowers();
        HybridEntity visitor = arena.hybrid(HybridKind.HONEYHORN, 2.5, 2.5);
        // RandomStrollGoal is removed, so the visitor's other goals must take it to the flowers
        // within 6000 ticks.
        visitor.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        int ticks = 0;
        while (!visitor.honeyReady() && ticks++ < 6000) arena.tick(1);
        assertTrue(visitor.honeyReady());
    }

    /** A hive facing south at x 4, z 0 and a Honeyhorn in front of it. */
    private BlockPos hive() {
        BlockPos hive = new BlockPos(4, 1, 0);
        arena.level.m_46597_(hive, Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49563_, Direction.SOUTH));
        return hive;
    }

    /**
     * Ticks up to the given count and returns the first HybridEntity within 30 of the player's
     * box, or null if none appears. It returns as soon as one shows, so callers can bound the
     * release time.
     */
    private HybridEntity released(long ticks) {
        for (long t = 0; t < ticks; t++) {
            arena.tick(1);
            List<HybridEntity> out = arena.level.m_45976_(HybridEntity.class, arena.player.m_20191_().m_82400_(30));
            if (!out.isEmpty()) return out.get(0);
        }
        return null;
    }

    @Test
    void aHoneyhornStaysInABeehiveAndComesOutOnceByDayOrAtOnceWhenTheHiveBreaks() {
        BlockPos hive = hive();
        HybridEntity horn = hovering();
        horn.m_6034_(4.5, 2.0, 2.5);
        HoneyhornHives hives = HoneyhornHives.get(arena.level);
        // reserve must succeed before store. Once stored, m_213877_ is true on the horn and the
        // hive's count is 1.
        assertTrue(hives.reserve(horn, hive) && hives.store(horn, hive));
        assertTrue(horn.m_213877_() && hives.count(hive) == 1);
        // Nothing comes out within HIVE_REST minus 40 ticks, and something does within the next
        // 100, so the rest lasts about HIVE_REST.
        assertNull(released(HybridAbilityConfig.HIVE_REST.get() - 40));
        HybridEntity out = released(100);
        assertNotNull(out);
        // The released entity has the stored horn's UUID, so it is the same hybrid brought back.
        assertEquals(horn.m_20148_(), out.m_20148_());
        // It appears within 8 blocks of the hive centre, airborne, and the hive count drops to 0.
        // HIVE is then not ready, so it does not go straight back in.
        assertTrue(out.m_20182_().m_82554_(Vec3.m_82512_(hive)) < 8 && out.m_20068_() && hives.count(hive) == 0);
        assertFalse(out.abilities().ready(HybridAbilities.HIVE));
        arena.tick(200);
        // Two hundred more ticks still show a single hybrid, so it came out only once.
        assertEquals(1, arena.level.m_45976_(HybridEntity.class, arena.player.m_20191_().m_82400_(30)).size());

        assertTrue(hives.reserve(out, hive) && hives.store(out, hive));
        // A Detonate event listing the hive position releases the stored horn within 21 ticks
        // instead of after the full rest.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(arena.level, List.of(hive)));
        assertNotNull(released(21));
    }

    @Test
    void aHoneyhornGivesUpAHiveItCannotReachAndHoldsStillWhileItNaps() {
        hive();
        // Fills f_50069_ at y 1..4 wherever the Chebyshev distance from x 4, z 0 is exactly 2, for
        // example at x 6, z 2. This makes a closed ring that leaves the hive and its inner cells
        // open, and the horn outside.
        for (int x = 2; x <= 6; x++)
            for (int z = -2; z <= 2; z++)
                for (int y = 1; y <= 4; y++) if (Math.max(Math.abs(x - 4), Math.abs(z)) == 2) arena.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
        HybridEntity horn = arena.hybrid(HybridKind.HONEYHORN, 4.5, 4.5);
        // The random source is seeded with 7 so the naps come out the same on every run.
        horn.m_217043_().m_188584_(7);
        int naps = 0;
        double moved = 0;
        for (int tick = 0; tick < 3000; tick++) {
            boolean napping = horn.action() == HybridAbilities.NAP;
            Vec3 before = horn.m_20182_();
            arena.tick(1);
            // Motion is summed only over ticks that both start and end in NAP, so the ticks where
            // a nap begins or ends are left out.
            if (napping && horn.action() == HybridAbilities.NAP) moved += horn.m_20182_().m_82546_(before).m_165924_();
            // A nap is counted each time the action changes to NAP from something else.
            if (!napping && horn.action() == HybridAbilities.NAP) naps++;
        }
        assertTrue(naps >= 2, "naps " + naps);
        // At least two naps over 3000 ticks show that the unreachable hive was given up, and zero
        // summed motion shows the horn held still while napping.
        assertEquals(0.0, moved, 1.0E-6);
    }

    @Test
    void aCalmHoneyhornGoesIntoANearbyHiveByItself() {
        hive();
        HybridEntity horn = arena.hybrid(HybridKind.HONEYHORN, 4.5, 3.5);
        // Without RandomStrollGoal, the horn's own hive behaviour must take it into the hive at 4,
        // 1, 0 within 3000 ticks.
        horn.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        int ticks = 0;
        while (!horn.m_213877_() && ticks++ < 3000) arena.tick(1);
        assertTrue(horn.m_213877_());
        assertEquals(1, HoneyhornHives.get(arena.level).count(new BlockPos(4, 1, 0)));
    }
}
