/*
 * Checks the Cluckclaw's dodge. A hit from the cow is refused, the claw sidesteps with action 5
 * and animation "dodge", and it later counters the cow exactly once. The second test shows that a
 * void beside the claw, a wall in its path, a hurt or a save-and-load each stops the dodge or its
 * counter leap. Each test instance builds its own Arena, and the constructor prepares the claw and
 * the cow before any assertion runs.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class DodgeTest {
    private final Arena arena = new Arena();
    /**
     * The claw stands at 0.5, 0.5 and the cow one block ahead along z at 0.5, 1.5, so the attack
     * comes from in front.
     */
    private final HybridEntity claw = arena.hybrid(HybridKind.CLUCKCLAW, 0.5, 0.5);
    private final Cow cow = arena.spawn(EntityType.f_20557_, 0.5, 1.5);

    DodgeTest() {
        claw.m_21557_(true);
        cow.m_21557_(true);
        // The cow gets 100 health so the counter shows as an exact drop, here from 100 to 97.
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        arena.tick(2);
        claw.m_6853_(true);
    }

    private boolean attack() {
        // Reports what m_6469_ returns for 3 damage from the cow. The tests read false as a dodged
        // hit and true as one that landed, which leaves action 2.
        return claw.m_6469_(claw.m_269291_().m_269333_(cow), 3.0F);
    }

    @Test
    void anAttackIsDodgedSidewaysThenCounteredOnceAfterAboutOneSecond() {
        float health = claw.m_21223_();
        assertFalse(attack());
        // Unchanged health shows the refused hit cost nothing.
        assertTrue(claw.m_21223_() == health && claw.action() == 5 && claw.animationAction().equals("dodge"));
        arena.tick(8);
        // After 8 ticks the claw is more than 0.3 off its starting x of 0.5, while the cow lies
        // along z, so the dodge went sideways.
        assertTrue(Math.abs(claw.m_20185_() - 0.5) > 0.3);
        // A second attack during the dodge is refused as well.
        assertFalse(attack());
        arena.tick(4);
        // The cow is moved 5 blocks out along z. The counter still reaches it: health is 100 at 20
        // ticks after the hit and 97 at 23 ticks, which is about one second.
        cow.m_6034_(0.5, 1, 5.0);
        arena.tick(8);
        assertEquals(100.0F, cow.m_21223_());
        arena.tick(3);
        assertEquals(97.0F, cow.m_21223_());
        // The claw ends within contactRange of the distant cow, so the counter carried it there,
        // and m_20068_ is false again.
        assertTrue(claw.contactRange(cow) && !claw.m_20068_());
        arena.tick(20);
        // Twenty more ticks return the claw to action 0.
        assertEquals(0, claw.action());
    }

    @Test
    void voidUnsafeFootingWallsHurtsAndReloadsStopTheDodgeOrItsLeap() {
        // Every floor block in x -3..4, z -1..2 except the x 0 column is set to f_50016_. This
        // leaves no footing to either side, so the hit lands instead of being dodged.
        for (int x = -3; x <= 4; x++) if (x != 0) for (int z = -1; z <= 2; z++) arena.level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50016_.m_49966_());
        assertTrue(attack());
        assertEquals(2, claw.action());
        // The whole floor is restored with f_50069_ and 12 ticks let the hurt action run out
        // before the loop starts.
        for (int x = -3; x <= 4; x++) for (int z = -1; z <= 2; z++) arena.level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
        arena.tick(12);
        // Each pass resets both positions, waits 60 ticks, triggers a dodge, and then applies one
        // stop while the counter is under way.
        for (String stop : new String[] {"wall", "hurt", "reload"}) {
            cow.m_6034_(0.5, 1, 1.5);
            claw.m_6034_(0.5, 1, 0.5);
            arena.tick(60);
            claw.m_6853_(true);
            assertFalse(attack(), stop);
            arena.tick(12);
            // The cow goes 5 blocks out in line with the claw's current x, so a counter leap heads
            // along z through the row at z 2.
            cow.m_6034_(claw.m_20185_(), 1, 5.0);
            // For "wall", a row of f_50069_ at y 1, z 2 across x -3..4 blocks the leap.
            if (stop.equals("wall")) for (int x = -3; x <= 4; x++) arena.level.m_46597_(new BlockPos(x, 1, 2), Blocks.f_50069_.m_49966_());
            arena.tick(4);
            if (stop.equals("hurt")) {
                // Four ticks into the counter m_20068_ is true; a hurt clears it and leaves action
                // 2.
                assertTrue(claw.m_20068_());
                claw.m_6469_(claw.m_269291_().m_269264_(), 1.0F);
                assertTrue(!claw.m_20068_() && claw.action() == 2);
            }
            if (stop.equals("reload")) {
                // A reload writes the claw to a tag and reads it back, which must clear the flag
                // and return the action to 0.
                claw.m_20258_(claw.m_20240_(new CompoundTag()));
                assertTrue(!claw.m_20068_() && claw.action() == 0);
            }
            arena.tick(10);
            // For all three stops the cow stays at 100 health and the claw stays short of z 2.
            assertEquals(100.0F, cow.m_21223_(), stop);
            assertTrue(claw.m_20189_() < 2.0 && !claw.m_20068_(), stop);
            // The wall row is removed each pass so later passes start on open ground.
            for (int x = -3; x <= 4; x++) arena.level.m_46597_(new BlockPos(x, 1, 2), Blocks.f_50016_.m_49966_());
        }
        // A 1000-point hit must leave m_21224_ true and the action other than 5, so this hit is
        // not dodged.
        claw.m_6469_(claw.m_269291_().m_269341_(), 1000.0F);
        assertTrue(claw.m_21224_() && claw.action() != 5);
    }
}
