/*
 * Drives the Cluckclaw's calm behaviours: idle grooming with its delay, its interruption by
 * movement or damage and its alternation between two grooming actions, and a night bed visit that
 * can end in a morning gift. The grooming test mixes arena ticks with direct calls to the
 * behaviour's tick, startGroom, completed and goal to skip the waiting. The bed helper builds its
 * own room with a two-part bed, an owned Cluckclaw seeded for repeatable rolls and a sleeping
 * owner, then counts one gift item near the Cluckclaw after morning.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CluckclawTest {
    private final Arena arena = new Arena();

    @Test
    void groomingStartsAfterItsDelayAndCalmStopsWhenDisturbedAndAlternates() {
        HybridEntity claw = arena.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        // Removes random strolling so the Cluckclaw stays put, since grooming stops when it is
        // disturbed.
        claw.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        int ticks = 0;
        while (!CluckclawBehavior.grooming(claw.action()) && ticks++ < 1200) arena.tick(1);
        // Grooming must begin after more than 400 ticks and before the 1200-tick cap.
        assertTrue(ticks > 400 && ticks < 1200, "groomed after " + ticks);
        assertTrue(claw.animationAction().equals("groom") || claw.animationAction().equals("preen"));
        int action = claw.action();
        // One tick past the action's duration returns it to 0, and the goal then refuses to start
        // again at once.
        arena.tick(HybridAbilities.duration(action) + 1);
        assertEquals(0, claw.action());
        assertFalse(claw.abilities().cluck().goal().m_8036_());

        CluckclawBehavior cluck = claw.abilities().cluck();
        // 1100 behaviour ticks pass the delay, so startGroom(19) succeeds without waiting in the
        // arena.
        for (int i = 0; i < 1100; i++) cluck.tick();
        assertTrue(cluck.startGroom(19));
        // This call with a point 3 blocks along x disturbs it: the next abilities tick drops the
        // action to 0.
        claw.m_21573_().m_26519_(claw.m_20185_() + 3, claw.m_20186_(), claw.m_20189_(), 1.0);
        claw.abilities().tick();
        assertEquals(0, claw.action());
        assertFalse(cluck.goal().m_8036_());
        claw.m_21573_().m_26573_();
        for (int i = 0; i < 1100; i++) cluck.tick();
        assertTrue(cluck.startGroom(19));
        // This call replaces the groom with action 2, the same number another test renders as
        // hurt.
        claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F);
        assertEquals(2, claw.action());
        // After two completed 19s and action 2 running out, the next groom the goal starts is 20,
        // the other grooming action.
        cluck.completed(19);
        cluck.completed(19);
        arena.tick(12);
        for (int i = 0; i < 1100; i++) cluck.tick();
        cluck.goal().m_8056_();
        assertEquals(20, claw.action());
    }

    /** At night the owner lies down in a bed; the Cluckclaw runs there and rests, and the night passes to morning. */
    private int giftsAfterBedVisit(boolean hurt, long seed) {
        // A new room per call, so every seed starts from the same layout and time.
        Arena room = new Arena();
        BlockPos head = new BlockPos(2, 1, 2);
        // The bed needs both halves facing north, with the foot one block south of the head at z
        // 3.
        room.level.m_46597_(head, Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        room.level.m_46597_(new BlockPos(2, 1, 3), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        // The Cluckclaw starts a few blocks away from the bed and has to go there.
        HybridEntity claw = room.hybrid(HybridKind.CLUCKCLAW, -1.5, 3.5);
        claw.m_21828_(room.player);
        // Seeding its random makes the gift roll repeatable for each seed.
        claw.m_217043_().m_188584_(seed);
        // A day time of 18000 falls at night, so the bed can be used.
        room.level.m_8615_(18000L);
        // Using the bed's head block puts the player to sleep.
        room.level.m_8055_(head).m_60664_(room.level, room.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(head), Direction.UP, head, false));
        while (room.player.m_5803_() && room.player.m_36318_() < 95) room.tick(1);
        assertTrue(claw.bedActive() && claw.bedGoal().resting() && claw.m_20280_(room.player) < 2.5, "at " + claw.m_20182_());
        if (hurt) assertTrue(claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F));
        // Nine more ticks carry the night to morning: day time divided by 24000 must be 1, so the
        // next day has begun and both player and Cluckclaw leave the bed.
        room.tick(9);
        assertEquals(1, room.level.m_46468_() / 24000);
        assertFalse(room.player.m_5803_() || claw.bedActive());
        // Sums the stack sizes of the gift item type within 4 blocks around the Cluckclaw's box.
        return room.level.m_45976_(ItemEntity.class, claw.m_20191_().m_82400_(4)).stream()
                .filter(item -> item.m_32055_().m_150930_(Items.f_42402_)).mapToInt(item -> item.m_32055_().m_41613_()).sum();
    }

    @Test
    void aSleepingOwnersCluckclawRestsAtTheBedAndBringsAMorningGiftUnlessHurt() {
        // The gift is a 70% roll once a day, so several mornings give some gifts, one at most each.
        int gifts = 0;
        // Eight seeds, each scaled by the same fixed constant, give eight separate mornings.
        for (long seed = 1; seed <= 8; seed++) {
            int morning = giftsAfterBedVisit(false, seed * 0x9E3779B97F4A7C15L);
            assertTrue(morning <= 1);
            gifts += morning;
        }
        // With a 70% chance per morning, 8 mornings are expected to give at least 2, and the fixed
        // seeds keep the outcome the same each run.
        assertTrue(gifts >= 2, "gifts " + gifts);
        // A Cluckclaw hurt while resting brings no gift on any of three seeds.
        for (long seed = 1; seed <= 3; seed++) assertEquals(0, giftsAfterBedVisit(true, seed * 0x9E3779B97F4A7C15L));
    }
}
