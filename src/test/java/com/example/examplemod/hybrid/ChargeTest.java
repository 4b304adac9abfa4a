/*
 * Puts the arena player on a tamed, saddled Ramsteed and checks the charge the rider requests: a
 * still brace, a ten-block drive that hurts each creature in its path once, the end of the action
 * and a cooldown before the next one, and how blocks in the path stop it or break. mountedRam
 * builds the mount. chargeInto replaces the arena with a new one on each call, so several wall
 * cases run in one test without blocks, rules or listeners carrying over. Distances are measured
 * along z because the ram faces +z.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

class ChargeTest {
    private Arena arena = new Arena();

    /** The owner rides a saddled Ramsteed at z -8.5, facing +z. */
    private HybridEntity mountedRam() {
        // The ram spawns two blocks ahead of the player at z -6.5; it is tamed before the saddle
        // is used on it, and the mount must succeed before the two settling ticks.
        HybridEntity ram = arena.hybrid(HybridKind.RAMSTEED, 0.5, -8.5);
        ram.m_21828_(arena.player);
        arena.useOn(new ItemStack(Items.f_42450_), ram);
        arena.player.m_146922_(0);
        assertTrue(arena.player.m_20329_(ram));
        arena.tick(2);
        return ram;
    }

    @Test
    void theChargeBracesThenDrivesTenBlocksHittingEachCreatureOnce() {
        HybridEntity ram = mountedRam();
        // First is 4 blocks ahead on the ram's line, second 6.5 ahead and 0.6 to the side, and
        // aside is 4 blocks off the line and should be missed.
        Cow first = arena.spawn(EntityType.f_20557_, 0.5, -4.5);
        Cow second = arena.spawn(EntityType.f_20557_, 1.1, -2.0);
        Cow aside = arena.spawn(EntityType.f_20557_, 4.5, -4.5);
        List.of(first, second, aside).forEach(cow -> cow.m_21557_(true));
        double start = ram.m_20189_();
        assertTrue(ram.requestRiderAttack(arena.player));
        assertEquals("charge", ram.animationAction());
        // The first 13 ticks are the brace: the ram stays within 0.05 of its start and the first
        // cow still has its full 10 health.
        arena.tick(13);
        assertEquals(start, ram.m_20189_(), 0.05);
        assertEquals(10.0F, first.m_21223_());
        // The next 13 ticks cover about ten blocks; both cows in the path end at 4.0, which means
        // 6 damage each and a single hit, while aside keeps 10.
        arena.tick(13);
        assertEquals(10.0, ram.m_20189_() - start, 0.5);
        assertEquals(List.of(4.0F, 4.0F, 10.0F), List.of(first.m_21223_(), second.m_21223_(), aside.m_21223_()));
        // Twenty ticks later the action has ended, but a new request is refused; after 30 more
        // ticks, 76 in all, a charge is accepted again.
        arena.tick(20);
        assertEquals(0, ram.action());
        assertFalse(ram.requestRiderAttack(arena.player));
        arena.tick(30);
        assertTrue(ram.requestRiderAttack(arena.player));
    }

    /** Charges at a block three blocks ahead; returns whether the block broke. */
    private boolean chargeInto(Block block, boolean griefing, boolean canceled) {
        arena = new Arena();
        HybridEntity ram = mountedRam();
        // The wall is placed at z -6 on floor level, in front of the ram at z -8.5.
        BlockPos wall = new BlockPos(0, 1, -6);
        arena.level.m_46597_(wall, block.m_49966_());
        arena.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(griefing, null);
        // Cancels every block break event while registered.
        Object canceler = new Object() {
            @SubscribeEvent
            public void breaking(BlockEvent.BreakEvent event) {
                event.setCanceled(true);
            }
        };
        if (canceled) MinecraftForge.EVENT_BUS.register(canceler);
        try {
            double start = ram.m_20189_();
            ram.requestRiderAttack(arena.player);
            // Brace plus drive take 26 ticks; an advance between 1 and 2.7 blocks means the wall
            // ended the charge, and six more ticks without moving more than 0.03 show the ram
            // stays stopped.
            arena.tick(26);
            double stopped = ram.m_20189_();
            arena.tick(6);
            assertTrue(stopped - start > 1.0 && stopped - start < 2.7, "advance " + (stopped - start));
            assertEquals(stopped, ram.m_20189_(), 0.03);
        } finally {
            // Unregistered in finally so a failed assertion never leaves the canceler on the
            // shared bus.
            MinecraftForge.EVENT_BUS.unregister(canceler);
        }
        return arena.level.m_8055_(wall).m_60795_();
    }

    @Test
    void aSolidBlockStopsTheChargeAndBreaksOnlyWhenBreakingIsAllowed() {
        // Stone breaks only with the rule on and the break event not canceled; the two other
        // blocks stay even with the rule on. In all five cases chargeInto's checks require the
        // charge to stop at the wall.
        assertTrue(chargeInto(Blocks.f_50069_, true, false));
        assertFalse(chargeInto(Blocks.f_50752_, true, false));
        assertFalse(chargeInto(Blocks.f_50087_, true, false));
        assertFalse(chargeInto(Blocks.f_50069_, false, false));
        assertFalse(chargeInto(Blocks.f_50069_, true, true));
    }

    @Test
    void fragileBlocksInThePathBreakAndTheChargeGoesOn() {
        HybridEntity ram = mountedRam();
        // Two fragile blocks are stacked 3.5 blocks ahead; the lower one must be gone and the ram
        // must still cover about ten blocks.
        arena.level.m_46597_(new BlockPos(0, 1, -5), Blocks.f_50050_.m_49966_());
        arena.level.m_46597_(new BlockPos(0, 2, -5), Blocks.f_50050_.m_49966_());
        double start = ram.m_20189_();
        ram.requestRiderAttack(arena.player);
        arena.tick(30);
        assertTrue(arena.level.m_8055_(new BlockPos(0, 1, -5)).m_60795_());
        assertEquals(10.0, ram.m_20189_() - start, 0.5);
    }
}
