/*
 * Checks that spawn eggs and saved tags give a hybrid the right kind, size, health and texture
 * variant. Each test works in its own Arena. hatchFromEgg uses an egg on the arena floor, requires
 * exactly one hybrid near the player, and calls m_146870_ on it before returning. That call lets
 * the next hatch in the same loop again find exactly one. reloaded builds a fresh entity, loads a
 * tag into it and then runs initializeTextureVariant, the order the saved-variant checks depend
 * on.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SpawnEggTest {
    /**
     * JUnit makes a new test instance for each test method by default, so every test gets a fresh
     * Arena and no hybrids carry over between tests.
     */
    private final Arena arena = new Arena();

    private HybridEntity hatchFromEgg(ItemStack egg) {
        arena.useOnFloor(egg, 4, 4);
        List<HybridEntity> spawned = arena.level.m_45976_(HybridEntity.class, arena.player.m_20191_().m_82400_(20));
        // A hybrid left over from an earlier hatch in the same loop would make this count 2, so
        // every hatch must leave nothing behind.
        assertEquals(1, spawned.size());
        spawned.get(0).m_146870_();
        return spawned.get(0);
    }

    @Test
    void eachEggSpawnsItsKindWithSizeHealthAndVariant() {
        for (HybridKind kind : HybridRoster.ENABLED) {
            ItemStack egg = new ItemStack(HybridRegistry.EGGS.get(kind).get());
            HybridEntity hybrid = hatchFromEgg(egg);
            assertEquals(kind, hybrid.getKind());
            // The egg is used on floor column 4, 4, and the checked coordinate must land at 4 +
            // 0.5 = 4.5, the middle of that block.
            assertEquals(4.5, hybrid.m_20185_(), 1.0E-6);
            assertEquals(kind.width, hybrid.m_20205_(), 1.0E-6);
            assertEquals(kind.height, hybrid.m_20206_(), 1.0E-6);
            assertEquals(kind.health, hybrid.m_21223_(), 1.0E-6);
            // Kinds that HybridTextureVariants supports may roll any of 0 to 3; any other kind
            // must stay at 0, the only value below a limit of 1.
            int limit = HybridTextureVariants.supported(kind) ? 4 : 1;
            assertTrue(hybrid.textureVariant() >= 0 && hybrid.textureVariant() < limit, kind.id);
            assertTrue(egg.m_41619_());
        }
    }

    @Test
    void eggEntityTagVariantIsKept() {
        for (int variant = 0; variant < 4; variant++) {
            ItemStack egg = new ItemStack(HybridRegistry.EGGS.get(HybridKind.CLUCKCLAW).get());
            // The variant is written into the egg's EntityTag under the variant key, so each of 0
            // to 3 must come out as written rather than be rolled again.
            egg.m_41698_("EntityTag").m_128405_(HybridTextureVariants.NBT_KEY, variant);
            assertEquals(variant, hatchFromEgg(egg).textureVariant());
        }
    }

    private HybridEntity reloaded(HybridKind kind, CompoundTag tag) {
        HybridEntity hybrid = HybridRegistry.ENTITIES.get(kind).get().m_20615_(arena.level);
        hybrid.m_20258_(tag);
        // This runs after the tag is loaded, so a valid variant read from the tag must survive it;
        // the checks below show that a missing or bad value ends as 0.
        hybrid.initializeTextureVariant();
        return hybrid;
    }

    @Test
    void savedVariantsLoadOnlyAsValidInts() {
        HybridEntity crowfang = HybridRegistry.ENTITIES.get(HybridKind.CROWFANG).get().m_20615_(arena.level);
        crowfang.setTextureVariant(3);
        // Variant 3 is saved together with the m_6863_(true) flag; the restored width must then be
        // half the kind's width, so that flag must come back from the tag as well.
        crowfang.m_6863_(true);
        CompoundTag saved = crowfang.m_20240_(new CompoundTag());
        HybridEntity restored = reloaded(HybridKind.CROWFANG, saved);
        assertEquals(3, restored.textureVariant());
        assertEquals(HybridKind.CROWFANG.width * 0.5, restored.m_20205_(), 1.0E-6);
        // A save from before variants, out-of-range ints and other tag types read as the base texture.
        saved.m_128473_(HybridTextureVariants.NBT_KEY);
        assertEquals(0, reloaded(HybridKind.CROWFANG, saved).textureVariant());
        // -1 and 4 lie just outside 0 to 3, and Integer.MAX_VALUE probes the far end; each must
        // read as 0.
        for (int bad : new int[] {-1, 4, Integer.MAX_VALUE}) {
            saved.m_128405_(HybridTextureVariants.NBT_KEY, bad);
            assertEquals(0, reloaded(HybridKind.CROWFANG, saved).textureVariant());
        }
        // The string "3" names a valid variant but has the wrong tag type, so it must still read
        // as 0.
        saved.m_128359_(HybridTextureVariants.NBT_KEY, "3");
        assertEquals(0, reloaded(HybridKind.CROWFANG, saved).textureVariant());
        // 4294967299 is 2^32 + 3, so cutting this long down to an int would give 3; the variant
        // must still read as 0.
        saved.m_128356_(HybridTextureVariants.NBT_KEY, 4294967299L);
        assertEquals(0, reloaded(HybridKind.CROWFANG, saved).textureVariant());
    }

    @Test
    void partialSpawnTagRollsWithTheMobsOwnRandomAndOtherKindsWriteNoKey() {
        CompoundTag spawnTag = new CompoundTag();
        spawnTag.m_128379_("NoAI", true);
        for (long seed = 1; seed <= 16; seed++) {
            HybridEntity hybrid = HybridRegistry.ENTITIES.get(HybridKind.ROOSTERSTEED).get().m_20615_(arena.level);
            hybrid.m_20258_(spawnTag);
            // The seed is set after the tag is loaded and before the hybrid is added. The expected
            // value comes from choose with a new random made from the same seed. So the roll must
            // happen when the hybrid is added and must draw from the mob's own random, for each of
            // seeds 1 to 16.
            hybrid.m_217043_().m_188584_(seed);
            arena.level.m_7967_(hybrid);
            assertEquals(HybridTextureVariants.choose(HybridKind.ROOSTERSTEED, RandomSource.m_216335_(seed)), hybrid.textureVariant());
        }
        HybridEntity woolcow = HybridRegistry.ENTITIES.get(HybridKind.WOOLCOW).get().m_20615_(arena.level);
        // WOOLCOW takes no variant: setting 3 is ignored, and its saved tag must not hold the
        // variant key at all.
        woolcow.setTextureVariant(3);
        assertEquals(0, woolcow.textureVariant());
        assertFalse(woolcow.m_20240_(new CompoundTag()).m_128441_(HybridTextureVariants.NBT_KEY));
    }
}
