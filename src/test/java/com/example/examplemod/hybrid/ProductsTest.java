/*
 * Covers what hybrids give: feathers and eggs on timers, milk from buckets, honey from bottles
 * after flower visits, and wool from shears that grazing grows back. armed() sets the production
 * timers by saving the entity to a tag and loading the edited tag back into it. dropped() sums the
 * stack sizes of one item lying within 30 of the player. honeyReady and isSheared are also checked
 * on a copy loaded from a save, so they persist.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ProductsTest {
    private final Arena arena = new Arena();

    private int dropped(Item item) {
        // Counts items, not entities, by adding each matching drop's stack size.
        return arena.level.m_45976_(ItemEntity.class, arena.player.m_20191_().m_82400_(30)).stream()
                .filter(drop -> drop.m_32055_().m_150930_(item)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
    }

    /** Sets both production timers through a save and load, as they are kept. */
    private HybridEntity armed(HybridKind kind, int ticks, boolean baby) {
        HybridEntity hybrid = arena.hybrid(kind, 2.5, 2.5);
        hybrid.m_21557_(true);
        CompoundTag tag = hybrid.m_20240_(new CompoundTag());
        // Both timers get the same value, so a kind with either product drops it when the count
        // runs out; Age -24000 gives the baby case.
        tag.m_128405_("HybridFeatherTime", ticks);
        tag.m_128405_("HybridEggTime", ticks);
        if (baby) tag.m_128405_("Age", -24000);
        hybrid.m_20258_(tag);
        return hybrid;
    }

    @Test
    void feathersAndEggsDropWhenTheirTimersRunOutButNeverFromBabies() {
        // Three adults and two babies all have timers of 3: nothing drops after 2 ticks, and one
        // of each product drops on the third.
        armed(HybridKind.CROWFANG, 3, false);
        armed(HybridKind.ROOSTERSTEED, 3, false);
        armed(HybridKind.CLUCKHORN, 3, false);
        armed(HybridKind.CLUCKCLAW, 3, true);
        armed(HybridKind.ROOSTERSTEED, 3, true);
        arena.tick(2);
        assertEquals(0, dropped(Items.f_42402_) + dropped(RoostersteedEgg.ITEM.get()) + dropped(CluckhornEgg.ITEM.get()));
        arena.tick(1);
        assertEquals(1, dropped(Items.f_42402_));
        assertEquals(1, dropped(RoostersteedEgg.ITEM.get()));
        assertEquals(1, dropped(CluckhornEgg.ITEM.get()));
        // After 200 more ticks the total is still 3, so no adult drops a second item within that
        // time and the babies give none.
        arena.tick(200);
        assertEquals(3, dropped(Items.f_42402_) + dropped(RoostersteedEgg.ITEM.get()) + dropped(CluckhornEgg.ITEM.get()));
    }

    @Test
    void bucketsGiveMilkAndBottlesHoneyOnlyAfterThreeFlowerVisits() {
        // WOOLCOW and CLUCKHORN must each turn an empty bucket into the item checked in the
        // player's hand.
        for (HybridKind kind : List.of(HybridKind.WOOLCOW, HybridKind.CLUCKHORN)) {
            ItemStack bucket = new ItemStack(Items.f_42446_);
            arena.useOn(bucket, arena.hybrid(kind, 2.5, 2.5));
            assertTrue(arena.player.m_21205_().m_150930_(Items.f_42455_), kind.id);
        }
        HybridEntity buzzhowl = arena.hybrid(HybridKind.BUZZHOWL, 4.5, 2.5);
        ItemStack bottles = new ItemStack(Items.f_42590_, 2);
        arena.useOn(bottles, buzzhowl);
        // Before any flower visit the bottle stack stays at 2.
        assertEquals(2, bottles.m_41613_());
        for (int visit = 0; visit < 3; visit++) {
            assertFalse(buzzhowl.honeyReady());
            // Three visits are needed, and honeyReady stays false before each of them.
            buzzhowl.products().visitedFlower();
        }
        // A copy loaded from the saved tag is also honey ready, so the visit count is kept in
        // saves.
        HybridEntity restored = HybridRegistry.ENTITIES.get(HybridKind.BUZZHOWL).get().m_20615_(arena.level);
        restored.m_20258_(buzzhowl.m_20240_(new CompoundTag()));
        assertTrue(restored.honeyReady());
        // One use takes a bottle and gives one honey item and clears honeyReady; another use gives
        // no second item.
        arena.useOn(bottles, buzzhowl);
        assertEquals(1, bottles.m_41613_());
        assertEquals(1, arena.player.m_150109_().m_18947_(Items.f_42787_));
        assertFalse(buzzhowl.honeyReady());
        arena.useOn(bottles, buzzhowl);
        assertEquals(1, arena.player.m_150109_().m_18947_(Items.f_42787_));
        // A baby gives nothing.
        HybridEntity calf = arena.hybrid(HybridKind.WOOLCOW, 6.5, 2.5);
        // The calf is the same kind that gave milk above, so only m_6863_(true) separates the two
        // cases.
        calf.m_6863_(true);
        ItemStack bucket = new ItemStack(Items.f_42446_);
        arena.useOn(bucket, calf);
        assertTrue(bucket.m_150930_(Items.f_42446_));
    }

    @Test
    void shearsTakeWoolOnceAndGrazingGrassRegrowsIt() {
        for (HybridKind kind : List.of(HybridKind.RAMSTEED, HybridKind.WOOLCOW)) {
            Arena field = new Arena();
            // A 33 by 33 floor of f_50440_ gives the sheared animal something to graze.
            for (int x = -16; x <= 16; x++)
                for (int z = -16; z <= 16; z++) field.level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50440_.m_49966_());
            HybridEntity sheep = field.hybrid(kind, 0.5, 0.5);
            // Seeding the random source keeps the wool count and the regrowth time the same on
            // every run.
            sheep.m_217043_().m_188584_(7L);
            ItemStack shears = new ItemStack(Items.f_42574_);
            field.useOn(shears, sheep);
            int wool = field.level.m_45976_(ItemEntity.class, sheep.m_20191_().m_82400_(4)).stream()
                    .mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
            // One shearing drops 1 to 3 wool and costs the shears 1 damage.
            assertTrue(sheep.isSheared() && wool >= 1 && wool <= 3 && shears.m_41773_() == 1, kind.id);
            field.useOn(shears, sheep);
            // A second shearing does nothing, so the damage stays at 1.
            assertEquals(1, shears.m_41773_());
            HybridEntity restored = HybridRegistry.ENTITIES.get(kind).get().m_20615_(field.level);
            restored.m_20258_(sheep.m_20240_(new CompoundTag()));
            assertTrue(restored.isSheared());
            // The sheep has up to 6000 ticks to regrow by grazing, and then it must be shearable
            // again.
            int ticks = 0;
            while (sheep.isSheared() && ticks++ < 6000) field.tick(1);
            assertFalse(sheep.isSheared(), "never grazed");
            assertTrue(sheep.isShearable(shears, field.level, sheep.m_20183_()));
        }
    }
}
