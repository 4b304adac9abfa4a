/*
 * Generates Forge game tests that check the four texture-variant IDs of hybrids. generate() makes
 * seven tests for each of CLUCKCLAW, ROOSTERSTEED and CROWFANG, plus one covering the enabled
 * kinds without variants. add() wraps each body so the arena is cleared first. The bodies build
 * hybrids with create() and run them through joining the level, spawn eggs, NBT save and reload,
 * malformed NBT, and entity-data packet round trips. Each condition is checked with m_246336_, and
 * each test ends with m_177412_.
 */
package com.example.examplemod.hybrid;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

/** Live tests of the four appearance IDs: distribution, vanilla metadata flow, and persistence. */
@GameTestHolder("crossbreed")
public final class HybridTextureVariantGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        for (HybridKind kind : List.of(HybridKind.CLUCKCLAW, HybridKind.ROOSTERSTEED, HybridKind.CROWFANG)) {
            add(tests, kind.id + "_distribution", h -> distribution(h, kind));
            add(tests, kind.id + "_spawn_eggs", h -> eggs(h, kind));
            add(tests, kind.id + "_unload_reload", h -> persistence(h, kind));
            add(tests, kind.id + "_legacy", h -> legacy(h, kind));
            add(tests, kind.id + "_invalid_ids", h -> invalid(h, kind));
            add(tests, kind.id + "_tracking_metadata", h -> sync(h, kind));
            add(tests, kind.id + "_partial_spawn_nbt", h -> partial(h, kind));
        }
        add(tests, "other_species_unchanged", HybridTextureVariantGameTests::otherSpecies);
        return tests;
    }

    private static void add(List<TestFunction> tests, String name, Consumer<GameTestHelper> body) {
        // Each name gets the prefix skin_ and runs in the crossbreed:hybrid_arena structure.
        // HybridGameTests.clearArena always runs before the body.
        tests.add(new TestFunction("skin_" + name,
                "hybridtexturevariantgametests." + name, "crossbreed:hybrid_arena", 35, 0L, true,
                h -> { HybridGameTests.clearArena(h); body.accept(h); }));
    }

    /**
     * The entity is placed at (5.5, 2, 5.5) relative to the test structure but is not yet added to
     * the level; tests that need join-time behaviour call m_7967_ themselves.
     */
    private static HybridEntity create(GameTestHelper h, HybridKind kind) {
        HybridEntity mob = HybridRegistry.ENTITIES.get(kind).get().m_20615_(h.m_177100_());
        mob.m_20219_(h.m_177227_(new Vec3(5.5, 2, 5.5)));
        mob.m_21557_(true);
        return mob;
    }

    private static void distribution(GameTestHelper h, HybridKind kind) {
        int[] counts = new int[4];
        // With 1024 draws over four IDs, each ID expects 256; the window 181 to 329 lets a fixed
        // seed pass while still catching skewed weights.
        RandomSource probe = RandomSource.m_216335_(61243L);
        for (int i = 0; i < 1024; i++) {
            counts[HybridTextureVariants.choose(kind, probe)]++;
        }
        for (int count : counts) {
            h.m_246336_(count > 180 && count < 330, "Equal variant weights lost: "
                    + Arrays.toString(counts));
        }

        Set<Integer> newMobAppearances = new HashSet<>();
        for (int i = 0; i < 64; i++) {
            long newMobSeed = 0x9E3779B97F4A7C15L * i;
            HybridEntity mob = create(h, kind);
            // The mob's own random gets the same seed as a fresh RandomSource, so the skin
            // assigned on join must match choose() on that source.
            mob.m_217043_().m_188584_(newMobSeed);
            int expected = HybridTextureVariants.choose(kind, RandomSource.m_216335_(newMobSeed));
            h.m_246336_(h.m_177100_().m_7967_(mob), "New entity failed to join");
            h.m_246336_(mob.textureVariant() == expected, "Join failed to assign one server-chosen skin");
            newMobAppearances.add(expected);

            // m_6863_, an ability action, m_8107_ and a small move all happen before the repeated
            // initializeTextureVariant() calls, and none of them may change the skin.
            mob.m_6863_(true);
            mob.beginAbilityAction(1);
            mob.m_8107_();
            mob.m_20219_(mob.m_20182_().m_82520_(0.2, 0, 0));
            for (int tick = 0; tick < 4; tick++) {
                mob.initializeTextureVariant();
                h.m_246336_(mob.textureVariant() == expected, "Actions, growth or repeated initialization rerolled skin");
            }
            h.m_246336_(!HybridTextureVariants.texture(kind, expected).m_135815_().contains("_baby"),
                    "Baby resource selected");
            mob.m_146870_();
        }
        // 64 differently seeded mobs must between them produce all four IDs.
        h.m_246336_(newMobAppearances.size() == 4,
                "Seeded new entities did not cover four appearances");
        h.m_177412_();
    }

    private static void eggs(GameTestHelper h, HybridKind kind) {
        Item egg = HybridRegistry.EGGS.get(kind).get();
        EntityType<HybridEntity> type = HybridRegistry.ENTITIES.get(kind).get();
        for (int id = 0; id < 4; id++) {
            ItemStack stack = new ItemStack(egg);
            // Writes the ID into the egg's EntityTag; spawning must keep it rather than choosing a
            // new one.
            stack.m_41698_("EntityTag").m_128405_("HybridTextureVariant", id);
            HybridEntity mob = type.m_20592_(h.m_177100_(), stack, null,
                    h.m_177449_(new BlockPos(5, 2, 5)),
                    MobSpawnType.SPAWN_EGG, false, false);
            h.m_246336_(mob != null && mob.textureVariant() == id, "Spawn egg overwrote explicit skin " + id);
            mob.m_146870_();
        }
        // An egg without a tag must produce an ID from 0 to 3 that a later
        // initializeTextureVariant() leaves unchanged.
        HybridEntity spawned = type.m_20592_(h.m_177100_(), new ItemStack(egg), null,
                h.m_177449_(new BlockPos(5, 2, 5)),
                MobSpawnType.SPAWN_EGG, false, false);
        int selected = spawned.textureVariant();
        spawned.initializeTextureVariant();
        h.m_246336_(selected >= 0 && selected < 4 && spawned.textureVariant() == selected,
                "Ordinary egg skin not stable");
        spawned.m_146870_();
        h.m_177412_();
    }

    private static void persistence(GameTestHelper h, HybridKind kind) {
        for (int id = 0; id < 4; id++) {
            HybridEntity mob = create(h, kind);
            mob.setTextureVariant(id);
            // m_6518_ runs after the variant is set, so a variant set before spawn finalization
            // must survive it.
            mob.m_6518_(h.m_177100_(), h.m_177100_().m_6436_(mob.m_20183_()),
                    MobSpawnType.SPAWN_EGG, null, null);
            h.m_246336_(mob.textureVariant() == id, "Spawn finalization overwrote explicit variant");
            mob.m_6863_(true);
            h.m_177100_().m_7967_(mob);
            CompoundTag saved = new CompoundTag();
            mob.m_20223_(saved);
            // The mob is removed as unloaded and rebuilt from its saved tag. The variant and
            // m_6162_ must survive the reload, and saving again must write the key.
            mob.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            HybridEntity restored = (HybridEntity) EntityType.m_20645_(saved, h.m_177100_(), entity -> entity);
            h.m_246336_(restored != null && h.m_177100_().m_7967_(restored), "Saved entity failed to rejoin after unload");
            restored.initializeTextureVariant();
            h.m_246336_(restored.textureVariant() == id && restored.m_6162_(),
                    "Unload/load lost variant or age");
            CompoundTag again = new CompoundTag();
            restored.m_20223_(again);
            h.m_246336_(again.m_128451_("HybridTextureVariant") == id, "Variant missing from saved NBT");
            restored.m_146870_();
        }
        h.m_177412_();
    }

    private static void legacy(GameTestHelper h, HybridKind kind) {
        HybridEntity mob = create(h, kind);
        mob.setTextureVariant(3);
        CompoundTag saved = new CompoundTag();
        mob.m_20223_(saved);
        // Removing the key makes the tag look like a save from before variants existed; the
        // restored mob must get 0 even though it was saved with 3.
        saved.m_128473_("HybridTextureVariant");
        HybridEntity restored = create(h, kind);
        restored.m_20258_(saved);
        h.m_177100_().m_7967_(restored);
        restored.initializeTextureVariant();
        h.m_246336_(restored.textureVariant() == 0,
                "Old saved mob was rerolled instead of retaining original appearance");
        restored.m_146870_();
        h.m_177412_();
    }

    private static void invalid(GameTestHelper h, HybridKind kind) {
        // Out-of-range integers, including both int extremes, must all fall back to 0.
        for (int id : new int[] { -1, 4, Integer.MIN_VALUE, Integer.MAX_VALUE }) {
            HybridEntity mob = create(h, kind);
            CompoundTag saved = new CompoundTag();
            mob.m_20223_(saved);
            saved.m_128405_("HybridTextureVariant", id);
            mob.m_20258_(saved);
            h.m_177100_().m_7967_(mob);
            mob.initializeTextureVariant();
            h.m_246336_(mob.textureVariant() == 0, "Invalid ID did not fall back to original: " + id);
            mob.m_146870_();
        }
        for (String bad : List.of("text", "fraction", "overflow")) {
            HybridEntity mob = create(h, kind);
            CompoundTag saved = new CompoundTag();
            mob.m_20223_(saved);
            if (bad.equals("text")) saved.m_128359_("HybridTextureVariant", "3");
            else if (bad.equals("fraction")) saved.m_128347_("HybridTextureVariant", 1.5D);
            else saved.m_128356_("HybridTextureVariant", 4294967299L);
            mob.m_20258_(saved);
            mob.initializeTextureVariant();
            h.m_246336_(mob.textureVariant() == 0, "Malformed variant accepted: " + bad);
        }
        h.m_177412_();
    }

    private static void sync(GameTestHelper h, HybridKind kind) {
        for (int id = 0; id < 4; id++) {
            HybridEntity server = create(h, kind);
            HybridEntity trackingCopy = create(h, kind);
            server.setTextureVariant(id);
            // The server copy's data goes through a full packet encode and decode; null data is
            // sent as an empty list. The buffer is released in finally even when an assertion
            // throws.
            var data = server.m_20088_().m_252804_();
            var buffer = new FriendlyByteBuf(Unpooled.buffer());
            try {
                new ClientboundSetEntityDataPacket(server.m_19879_(),
                        data == null ? List.of() : data).m_5779_(buffer);
                ClientboundSetEntityDataPacket packet = new ClientboundSetEntityDataPacket(buffer);
                trackingCopy.m_20088_().m_135356_(packet.f_133144_());
                h.m_246336_(trackingCopy.textureVariant() == id, "Tracking metadata lost skin ID");
                h.m_246336_(HybridTextureVariants.texture(kind, trackingCopy.textureVariant())
                        .equals(HybridTextureVariants.texture(kind, id)), "Tracking copy chose another texture");
            } finally { buffer.release(); }
        }
        h.m_177412_();
    }

    private static void partial(GameTestHelper h, HybridKind kind) {
        HybridEntity mob = create(h, kind);
        CompoundTag spawn = new CompoundTag();
        // A tag holding only NoAI must be treated as a new spawn, so the seeded random still picks
        // the skin, rather than as a save from before variants existed that falls back to 0.
        spawn.m_128379_("NoAI", true);
        mob.m_20258_(spawn);
        long seed = 98726L;
        mob.m_217043_().m_188584_(seed);
        int expected = HybridTextureVariants.choose(kind, RandomSource.m_216335_(seed));
        h.m_177100_().m_7967_(mob);
        h.m_246336_(mob.textureVariant() == expected, "New partial spawn NBT was mistaken for a legacy save");
        mob.m_146870_();
        h.m_177412_();
    }

    private static void otherSpecies(GameTestHelper h) {
        for (HybridKind kind : HybridRoster.ENABLED) {
            // Kinds that support variants are skipped; for every other kind, setting 3 must leave
            // the variant at 0, write no key, and keep the plain textures/entity/<id>.png path.
            if (HybridTextureVariants.supported(kind)) {
                continue;
            }
            HybridEntity mob = create(h, kind);
            mob.setTextureVariant(3);
            h.m_177100_().m_7967_(mob);
            CompoundTag saved = new CompoundTag();
            mob.m_20223_(saved);
            h.m_246336_(mob.textureVariant() == 0 && !saved.m_128441_("HybridTextureVariant"),
                    "Variant state leaked to another hybrid");
            h.m_246336_(HybridTextureVariants.texture(kind, 3).m_135815_()
                    .equals("textures/entity/" + kind.id + ".png"), "Other hybrid texture changed");
            mob.m_146870_();
        }
        h.m_177412_();
    }
}
