package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;

class CluckclawTest {
    private final Arena arena = new Arena();

    @Test
    void groomingStartsAfterItsDelayAndCalmStopsWhenDisturbedAndAlternates() {
        HybridEntity claw = arena.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
        claw.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        int ticks = 0;
        while (!CluckclawBehavior.grooming(claw.action()) && ticks++ < 1200) arena.tick(1);
        assertTrue(ticks > 400 && ticks < 1200, "groomed after " + ticks);
        assertTrue(claw.animationAction().equals("groom") || claw.animationAction().equals("preen"));
        int action = claw.action();
        arena.tick(HybridAbilities.duration(action) + 1);
        assertEquals(0, claw.action());
        assertFalse(claw.abilities().cluck().goal().m_8036_());

        CluckclawBehavior cluck = claw.abilities().cluck();
        for (int i = 0; i < 1100; i++) cluck.tick();
        assertTrue(cluck.startGroom(19));
        claw.m_21573_().m_26519_(claw.m_20185_() + 3, claw.m_20186_(), claw.m_20189_(), 1.0);
        claw.abilities().tick();
        assertEquals(0, claw.action());
        assertFalse(cluck.goal().m_8036_());
        claw.m_21573_().m_26573_();
        for (int i = 0; i < 1100; i++) cluck.tick();
        assertTrue(cluck.startGroom(19));
        claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F);
        assertEquals(2, claw.action());
        cluck.completed(19);
        cluck.completed(19);
        arena.tick(12);
        for (int i = 0; i < 1100; i++) cluck.tick();
        cluck.goal().m_8056_();
        assertEquals(20, claw.action());
    }

    private static final class Sleeper extends ServerPlayer {
        boolean sleeping = true;

        Sleeper(Arena arena) {
            super(arena.level.m_7654_(), arena.level, new GameProfile(UUID.randomUUID(), "sleeper"));
        }

        @Override public boolean m_5803_() { return sleeping; }
        @Override public int m_36318_() { return 120; }
    }

    /** The owner sleeps in a bed; the Cluckclaw runs there and rests, then the owner wakes at dawn. */
    private int giftsAfterBedVisit(boolean hurt, long seed) {
        Arena room = new Arena();
        room.level.m_46597_(new BlockPos(2, 1, 2), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        room.level.m_46597_(new BlockPos(2, 1, 3), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        Sleeper owner = new Sleeper(room);
        owner.m_6034_(2.5, 1.6, 2.5);
        owner.m_20242_(true);
        room.level.m_7967_(owner);
        HybridEntity claw = room.hybrid(HybridKind.CLUCKCLAW, -1.5, 3.5);
        claw.m_21828_(owner);
        int ticks = 0;
        while (!(claw.bedActive() && claw.bedGoal().resting()) && ticks++ < 200) room.tick(1);
        assertTrue(claw.bedActive() && claw.m_20280_(owner) < 2.5, "at " + claw.m_20182_());
        room.level.m_8615_(24000L);
        claw.m_217043_().m_188584_(seed);
        if (hurt) assertTrue(claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F));
        owner.sleeping = false;
        room.tick(3);
        assertFalse(claw.bedActive());
        return room.level.m_45976_(ItemEntity.class, claw.m_20191_().m_82400_(4)).stream()
                .filter(item -> item.m_32055_().m_150930_(Items.f_42402_)).mapToInt(item -> item.m_32055_().m_41613_()).sum();
    }

    @Test
    void aSleepingOwnersCluckclawRestsAtTheBedAndBringsAMorningGiftUnlessHurt() {
        // The gift is a 70% roll once a day, so several mornings give some gifts, one at most each.
        int gifts = 0;
        for (long seed = 1; seed <= 8; seed++) {
            int morning = giftsAfterBedVisit(false, seed * 0x9E3779B97F4A7C15L);
            assertTrue(morning <= 1);
            gifts += morning;
        }
        assertTrue(gifts >= 2, "gifts " + gifts);
        for (long seed = 1; seed <= 3; seed++) assertEquals(0, giftsAfterBedVisit(true, seed * 0x9E3779B97F4A7C15L));
    }
}
