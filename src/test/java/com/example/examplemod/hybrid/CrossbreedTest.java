/*
 * Checks crossbreeding of game animals: two parents of different types, both in love and close
 * together, make one hybrid baby of the kind their recipe names, while pairs with no recipe,
 * parents not in love or a canceled birth event make none. Helpers spawn and feed parents through
 * the arena, and hybrids() finds hybrids within 30 blocks of the player. The recipe table is also
 * tested directly for order-independence and for refusing duplicate and same-type pairs.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

class CrossbreedTest {
    private final Arena arena = new Arena();

    private Chicken chicken(double x) {
        Chicken chicken = arena.spawn(EntityType.f_20555_, x, 0.5);
        // Feeding this item puts the chicken in love, as the courtship test asserts.
        arena.useOn(new ItemStack(Items.f_42404_), chicken);
        return chicken;
    }

    private Cow cow(double x) {
        Cow cow = arena.spawn(EntityType.f_20557_, x, 0.5);
        arena.useOn(new ItemStack(Items.f_42405_), cow);
        return cow;
    }

    private List<HybridEntity> hybrids() {
        // 30 blocks around the player's box covers every spawn point these tests use.
        return arena.level.m_45976_(HybridEntity.class, arena.player.m_20191_().m_82400_(30));
    }

    /** Ticks until a hybrid appears, at most the given ticks; returns the ticks it took. */
    private int tickUntilBirth(int limit) {
        int ticks = 0;
        // Returns limit when no hybrid appears, so a caller can tell a birth from a timeout.
        while (ticks < limit && hybrids().isEmpty()) {
            arena.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void chickenAndCowInLoveCourtAndHaveOneBabyCluckhorn() {
        // The parents start 5 blocks apart and must come together before the close-range count
        // begins.
        Chicken chicken = chicken(-3);
        Cow cow = cow(2);
        assertTrue(chicken.m_27593_() && cow.m_27593_());
        int ticks = tickUntilBirth(400);
        List<HybridEntity> babies = hybrids();
        assertEquals(1, babies.size());
        // Birth needs 60 ticks spent close together, so it takes more than 60.
        assertTrue(ticks > 60, "birth needs 60 close ticks, took " + ticks);
        HybridEntity baby = babies.get(0);
        assertEquals(HybridKind.CLUCKHORN, baby.getKind());
        assertTrue(baby.m_6162_());
        // The baby appears between the parents along x.
        assertTrue(Math.min(chicken.m_20185_(), cow.m_20185_()) <= baby.m_20185_() && baby.m_20185_() <= Math.max(chicken.m_20185_(), cow.m_20185_()));
        for (Animal parent : List.of(chicken, cow)) {
            assertFalse(parent.m_27593_());
            // Each parent has left love and has an age of at least 5999, so breeding set a
            // cooldown on both.
            assertTrue(parent.m_146764_() >= 5999, "age " + parent.m_146764_());
        }
        // 100 more ticks bring no second baby from the same pair.
        arena.tick(100);
        assertEquals(1, hybrids().size());
    }

    @Test
    void tamedWolfAndChickenGiveACrowfangOwnedByTheWolfsOwner() {
        Wolf wolf = arena.spawn(EntityType.f_20499_, 2, 0.5);
        // The wolf is tamed by the player before it is fed, so the baby can take the wolf's owner.
        wolf.m_21828_(arena.player);
        arena.useOn(new ItemStack(Items.f_42579_), wolf);
        chicken(-2);
        tickUntilBirth(400);
        HybridEntity crowfang = hybrids().get(0);
        assertEquals(HybridKind.CROWFANG, crowfang.getKind());
        assertTrue(crowfang.m_21824_());
        assertEquals(arena.player.m_20148_(), crowfang.m_21805_());
    }

    @Test
    void noRecipeNoLoveOrCanceledBirthGiveNothing() {
        // A cow, a fed wolf and an unfed chicken: the cow and wolf have no recipe and the chicken
        // is not in love, so the full 400 ticks pass.
        cow(-2);
        Wolf wolf = arena.spawn(EntityType.f_20499_, 2, 0.5);
        arena.useOn(new ItemStack(Items.f_42579_), wolf);
        arena.spawn(EntityType.f_20555_, 0, 4);
        assertEquals(400, tickUntilBirth(400));

        // A new arena so the first case's animals can't take part.
        Arena fresh = new Arena();
        Object canceler = new Object() {
            @SubscribeEvent
            public void birth(BabyEntitySpawnEvent event) {
                event.setCanceled(true);
            }
        };
        // Registered on the global bus, so the finally block must unregister it or later tests
        // would see every birth canceled.
        MinecraftForge.EVENT_BUS.register(canceler);
        try {
            Chicken chicken = fresh.spawn(EntityType.f_20555_, -2, 0.5);
            Cow cow = fresh.spawn(EntityType.f_20557_, 2, 0.5);
            fresh.useOn(new ItemStack(Items.f_42404_), chicken);
            fresh.useOn(new ItemStack(Items.f_42405_), cow);
            fresh.tick(300);
            assertTrue(fresh.level.m_45976_(HybridEntity.class, fresh.player.m_20191_().m_82400_(30)).isEmpty());
            // A canceled birth still ends the chicken's love and sets its age above 5000.
            assertTrue(chicken.m_146764_() > 5000 && !chicken.m_27593_());
        } finally {
            MinecraftForge.EVENT_BUS.unregister(canceler);
        }
    }

    /** A fresh field where the player feeds two parents their breeding food; the kind of their baby, if one comes. */
    private static HybridKind breed(EntityType<? extends Animal> first, Item firstFood, EntityType<? extends Animal> second, Item secondFood) {
        // Each call builds its own arena with the parents at x -2 and 2.
        Arena field = new Arena();
        field.useOn(new ItemStack(firstFood), field.spawn(first, -2, 0.5));
        field.useOn(new ItemStack(secondFood), field.spawn(second, 2, 0.5));
        // Polls every tick for up to 400 and returns the first baby's kind, or null if none is
        // born.
        for (int tick = 0; tick < 400; tick++) {
            field.tick(1);
            List<HybridEntity> babies = field.level.m_45976_(HybridEntity.class, field.player.m_20191_().m_82400_(30));
            if (!babies.isEmpty()) return babies.get(0).getKind();
        }
        return null;
    }

    @Test
    void theOtherEnabledRecipesCrossbreedTheirFedParents() {
        // Each line gives two parent types with the food each is fed, and the kind they must
        // produce.
        assertEquals(HybridKind.WOOLCOW, breed(EntityType.f_20557_, Items.f_42405_, EntityType.f_20520_, Items.f_42405_));
        assertEquals(HybridKind.ROOSTERSTEED, breed(EntityType.f_20457_, Items.f_42677_, EntityType.f_20555_, Items.f_42404_));
        assertEquals(HybridKind.RAMSTEED, breed(EntityType.f_20520_, Items.f_42405_, EntityType.f_20457_, Items.f_42436_));
        assertEquals(HybridKind.HARESTEED, breed(EntityType.f_20457_, Items.f_42677_, EntityType.f_20517_, Items.f_41939_));
        assertEquals(HybridKind.CLUCKCLAW, breed(EntityType.f_20553_, Items.f_42526_, EntityType.f_20555_, Items.f_42404_));
        assertEquals(HybridKind.BUZZHOWL, breed(EntityType.f_20499_, Items.f_42579_, EntityType.f_20550_, Items.f_41939_));
        assertEquals(HybridKind.HONEYHORN, breed(EntityType.f_20550_, Items.f_41939_, EntityType.f_20557_, Items.f_42405_));
        assertEquals(HybridKind.BRISTLEHOP, breed(EntityType.f_20510_, Items.f_42620_, EntityType.f_20517_, Items.f_42619_));
    }

    @Test
    void recipesAreUnorderedAndRefuseDuplicates() {
        // Both argument orders find the same kind.
        assertEquals(HybridKind.CLUCKHORN, CrossbreedingRecipes.find(EntityType.f_20557_, EntityType.f_20555_));
        assertEquals(HybridKind.CLUCKHORN, CrossbreedingRecipes.find(EntityType.f_20555_, EntityType.f_20557_));
        // Mossback is not enabled, so its parents make nothing.
        assertNull(CrossbreedingRecipes.find(EntityType.f_20507_, EntityType.f_20490_));
        // Chicken and cow are already registered, so registering them again throws even for
        // another kind; a pair of the same type throws as well.
        assertThrows(IllegalArgumentException.class,
                () -> CrossbreedingRecipes.register(EntityType.f_20555_, EntityType.f_20557_, HybridKind.WOOLCOW));
        assertThrows(IllegalArgumentException.class,
                () -> CrossbreedingRecipes.register(EntityType.f_20555_, EntityType.f_20555_, HybridKind.CLUCKHORN));
    }
}
