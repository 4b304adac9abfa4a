/*
 * Drives Buzzhowl hybrids in an Arena to check fetching of a thrown stick, keeping it through
 * damage, save and load, a full owner inventory and death, the crop-growing sneeze, the fed swarm
 * and a sneeze the pet starts by itself. pet() spawns a tamed Buzzhowl without its idle ability
 * and stroll goals. sticksAround totals sticks on the ground, in pets' mouths and in the player's
 * inventory, so a test can show a stick moved without being copied or lost. grown sums crop ages
 * along one row. Waiting loops are capped by tick counts so a stuck pet fails an assertion instead
 * of hanging.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

class BuzzhowlTest {
    private final Arena arena = new Arena();

    /**
     * Tames the new pet to the arena player, which is what makes the player its owner for
     * fetching.
     */
    private HybridEntity pet(double x, double z) {
        HybridEntity pet = arena.hybrid(HybridKind.BUZZHOWL, x, z);
        pet.m_21828_(arena.player);
        // Without its idle abilities or strolls, so a nap or a walk cannot keep it from fetching.
        pet.f_21345_.m_262460_(goal -> goal.getClass().getEnclosingClass() == HybridAbilities.class || goal instanceof RandomStrollGoal);
        return pet;
    }

    /**
     * Counts within 30 blocks of the player and sums three places a stick can be: item entities,
     * each hybrid's carried item and the player's inventory. Only entities added to the level are
     * seen, so a pet that has not been added does not count.
     */
    private int sticksAround() {
        int ground = arena.level.m_45976_(ItemEntity.class, arena.player.m_20191_().m_82400_(30)).stream()
                .filter(item -> item.m_32055_().m_150930_(Items.f_42398_)).mapToInt(item -> item.m_32055_().m_41613_()).sum();
        int held = arena.level.m_45976_(HybridEntity.class, arena.player.m_20191_().m_82400_(30)).stream()
                .mapToInt(pet -> pet.carriedItem().m_41613_()).sum();
        return ground + held + arena.player.m_150109_().m_18947_(Items.f_42398_);
    }

    @Test
    void aStickTossedByTheOwnerIsFetchedByTheNearestPetAndHandedBack() {
        // The near pet stands three blocks in front of the player, who is at z -6.5; the far one
        // is four blocks to the side of it.
        HybridEntity near = pet(0.5, -3.5);
        HybridEntity far = pet(4.5, -3.5);
        arena.tick(20);
        // Faces the player toward +z, so the three thrown sticks land toward the near pet.
        arena.player.m_146922_(0);
        arena.player.m_36176_(new ItemStack(Items.f_42398_, 3), true);
        arena.tick(1);
        // One tick after the throw the farther pet has not taken anything; only the nearest should
        // fetch.
        assertTrue(far.carriedItem().m_41619_());
        int ticks = 0;
        while (near.carriedItem().m_41619_() && ticks++ < 60) arena.tick(1);
        // The pet takes one stick of the three, and the total of 3 shows the other two still lie
        // on the ground.
        assertEquals(1, near.carriedItem().m_41613_());
        assertEquals(3, sticksAround());
        ticks = 0;
        while (!near.carriedItem().m_41619_() && ticks++ < 100) arena.tick(1);
        // The single stick reached the owner's inventory and the total is still 3, so handing it
        // back neither copied nor lost a stick.
        assertEquals(1, arena.player.m_150109_().m_18947_(Items.f_42398_));
        assertTrue(far.carriedItem().m_41619_());
        assertEquals(3, sticksAround());
    }

    @Test
    void aCarriedStickIsKeptHurtOrSavedDroppedOnceOnDeathAndWhenTheOwnerHasNoRoom() {
        HybridEntity pet = pet(0.5, -3.5);
        // A stack of two sticks placed right at the pet, tagged with the player's UUID under
        // "HybridThrower" so it counts as thrown by the owner.
        ItemEntity stick = new ItemEntity(arena.level, 0.5, 2.0, -3.5, new ItemStack(Items.f_42398_, 2));
        stick.getPersistentData().m_128362_("HybridThrower", arena.player.m_20148_());
        stick.m_20242_(true);
        arena.level.m_7967_(stick);
        pet.m_21557_(true);
        // The first pet may claim the stick, and a second pet then cannot start fetching the same
        // one.
        assertTrue(pet.abilities().startFetch(stick, arena.player));
        assertFalse(pet(4.5, 4.5).abilities().startFetch(stick, arena.player));
        // After 7 ticks nothing is taken yet and both sticks are still in the stack; by 11 ticks
        // the pet holds one, so the pickup falls between those marks.
        arena.tick(7);
        assertTrue(pet.carriedItem().m_41619_() && stick.m_32055_().m_41613_() == 2);
        arena.tick(4);
        assertEquals(1, pet.carriedItem().m_41613_());
        // One point of damage does not make the pet let go of the stick.
        pet.m_6469_(pet.m_269291_().m_269264_(), 1.0F);
        assertEquals(1, pet.carriedItem().m_41613_());
        // A fresh instance loaded from the pet's saved tag still carries one stick, so the carried
        // item is part of the saved data.
        HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get().m_20615_(arena.level);
        loaded.m_20258_(pet.m_20240_(new CompoundTag()));
        assertEquals(1, loaded.carriedItem().m_41613_());
        // A full creative inventory would swallow the stick, so it is dropped at the owner instead.
        arena.player.m_150110_().f_35937_ = true;
        // Every main inventory slot gets a full stack of another item, so the stick cannot be
        // added.
        Collections.fill(arena.player.m_150109_().f_35974_, new ItemStack(Items.f_41905_, 64));
        // Within 40 ticks the pet gives up its stick and the total is 2: the dropped stick plus
        // the one left in the original stack. The loaded copy's stick is not counted yet because
        // that copy is not in the level.
        arena.tick(40);
        assertTrue(pet.carriedItem().m_41619_());
        assertEquals(2, sticksAround());
        // The loaded copy's stick goes down once when it dies.
        arena.level.m_7967_(loaded);
        // Both the fatal damage and the removal as killed run, and a total of 3 rather than 4
        // shows the stick was dropped once and is not also still held.
        loaded.m_6469_(loaded.m_269291_().m_287172_(), 1000.0F);
        loaded.m_142687_(Entity.RemovalReason.KILLED);
        assertEquals(3, sticksAround());
    }

    @Test
    void theSneezeGrowsCropsOnceAtItsCueOnlyWhereAllowedAndFeedingStartsOneSwarm() {
        HybridEntity pet = pet(0.5, 0.5);
        pet.m_21557_(true);
        HybridEntity second = pet(0.5, 0.5), third = pet(0.5, 0.5);
        second.m_21557_(true);
        third.m_21557_(true);
        // Four crops at x -1 to 2 on row z 2, each starting at age 0, so grown() reads 4 when each
        // has grown one stage.
        for (int x = -1; x <= 2; x++) arena.level.m_46597_(new BlockPos(x, 1, 2), Blocks.f_50092_.m_49966_());
        // Denies every crop grow event while registered, to show the sneeze respects that event.
        Object denial = new Object() {
            @SubscribeEvent
            public void crop(BlockEvent.CropGrowEvent.Pre event) {
                event.setResult(Event.Result.DENY);
            }
        };
        MinecraftForge.EVENT_BUS.register(denial);
        arena.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, null);
        try {
            assertTrue(pet.abilities().startSneeze());
            arena.tick(20);
            assertEquals(0, grown());
        } finally {
            MinecraftForge.EVENT_BUS.unregister(denial);
        }
        // With the game rule off, the sneeze grows nothing even with no listener denying it.
        arena.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, null);
        assertTrue(second.abilities().startSneeze());
        arena.tick(20);
        assertEquals(0, grown());
        arena.level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, null);
        assertTrue(third.abilities().startSneeze());
        // Nothing grows through the 11th tick and all four crops grow on the 12th, so growth comes
        // once at a fixed point in the sneeze.
        arena.tick(11);
        assertEquals(0, grown());
        arena.tick(1);
        assertEquals(4, grown());
        third.abilities().cancel();
        // Right after cancel, the same pet cannot start a sneeze again.
        assertFalse(third.abilities().startSneeze());

        // Feeding starts the swarm action; a second feed five ticks later leaves actionStart
        // unchanged, so it does not restart the swarm.
        arena.useOn(new ItemStack(Items.f_41939_), pet);
        assertEquals(HybridAbilities.SWARM, pet.action());
        long start = pet.actionStart();
        arena.tick(5);
        arena.useOn(new ItemStack(Items.f_41939_), pet);
        assertEquals(start, pet.actionStart());
        // Eighty ticks after the first feed the action is back to 0, and feeding again then starts
        // nothing.
        arena.tick(75);
        assertEquals(0, pet.action());
        arena.useOn(new ItemStack(Items.f_41939_), pet);
        assertEquals(0, pet.action());
    }

    private int grown() {
        int age = 0;
        for (int x = -1; x <= 2; x++) {
            var state = arena.level.m_8055_(new BlockPos(x, 1, 2));
            age += ((CropBlock) state.m_60734_()).m_52305_(state);
        }
        return age;
    }

    @Test
    void aCalmBuzzhowlNearCropsSneezesByItself() {
        // Five crops this time, and the pet is neither tamed nor stripped of its ability goals,
        // only of strolling, so the sneeze must come from its own idle behavior within 3000 ticks.
        for (int x = -2; x <= 2; x++) arena.level.m_46597_(new BlockPos(x, 1, 2), Blocks.f_50092_.m_49966_());
        HybridEntity pet = arena.hybrid(HybridKind.BUZZHOWL, 0.5, 0.5);
        pet.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        int ticks = 0;
        while (pet.action() != HybridAbilities.SNEEZE && ticks++ < 3000) arena.tick(1);
        assertEquals(HybridAbilities.SNEEZE, pet.action());
    }
}
