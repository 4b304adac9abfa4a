/*
 * Builds the GameTest cases for hybrid animal products: honey and milk collection, honey surviving
 * a save and load, timed feather and egg drops, babies giving nothing, shearing and regrowth, egg
 * hatching and throwing, and the Cluckclaw morning gift at its owner's bed. generate lists the
 * cases through add, which prefixes each name, binds every case to the crossbreed:hybrid_arena
 * structure and runs HybridGameTests.clearArena before the body. Most bodies spawn an entity,
 * drive HybridProducts through entity interaction or through products() directly, and check each
 * outcome with its failure message. Each body calls h.m_177412_ only after its last check.
 */
package com.example.examplemod.hybrid;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class HybridProductGameTests {
    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        List<TestFunction> tests = new ArrayList<>();
        // Only the two honey kinds get the container and honey-save cases, because
        // HybridProducts.visitedFlower ignores every other kind.
        for (HybridKind kind : List.of(HybridKind.BUZZHOWL, HybridKind.HONEYHORN)) {
            add(tests, kind.id + "_containers", 40, h -> containers(h, kind));
            add(tests, kind.id + "_honey_save", 40, h -> honeySave(h, kind));
        }
        add(tests, "periodic_drops", 40, HybridProductGameTests::drops);
        add(tests, "babies_no_products", 40, HybridProductGameTests::babies);
        add(tests, "ramsteed_shear_regrow", 40, h -> shear(h, HybridKind.RAMSTEED));
        add(tests, "woolcow_shear_regrow", 40, h -> shear(h, HybridKind.WOOLCOW));
        add(tests, "woolcow_milk", 40, HybridProductGameTests::woolcowMilk);
        add(tests, "egg_hatch", 40, h -> hatch(h, false));
        add(tests, "egg_wall_clearance", 40, h -> hatch(h, true));
        add(tests, "egg_throw", 40, HybridProductGameTests::throwEgg);
        // These two cases get 150 ticks because bed schedules its checks 95 and then 3 further
        // ticks after the start.
        add(tests, "cluck_bed_gift", 150, h -> bed(h, false));
        add(tests, "cluck_bed_hurt_cancels", 150, h -> bed(h, true));
        return tests;
    }

    /**
     * The body is wrapped so the arena is cleared before it runs, which lets items() count only
     * what this case itself dropped.
     */
    private static void add(List<TestFunction> tests, String name, int ticks, Consumer<GameTestHelper> body) {
        tests.add(new TestFunction("products_" + name, "hybridproductgametests." + name,
                "crossbreed:hybrid_arena", ticks, 0L, true, h -> {
                    HybridGameTests.clearArena(h);
                    body.accept(h);
                }));
    }

    private static HybridEntity spawn(GameTestHelper h, HybridKind kind) {
        HybridEntity e = h.m_177168_(HybridRegistry.ENTITIES.get(kind).get(), 5, 2, 5);
        e.m_21557_(true);
        e.m_6853_(true);
        return e;
    }

    /**
     * Three calls are exactly enough: visitedFlower caps honeyVisits at 3 and marks honey ready
     * only at 3, so a fourth call changes nothing.
     */
    private static void ready(HybridEntity e) {
        for (int i = 0; i < 3; i++) e.products().visitedFlower();
    }

    /**
     * Tests the honey path in a fixed order, because each step depends on the honey state the
     * previous one left behind.
     */
    private static void containers(GameTestHelper h, HybridKind kind) {
        HybridEntity e = spawn(h, kind);
        var p = h.m_246554_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
        // HybridProducts.interact treats the f_42590_ stack as a honey container only when
        // honeyReady is true, so this first use must leave the hand unchanged.
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_21205_().m_150930_(Items.f_42590_), "Uncharged bee produced free honey");
        ready(e);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        // The milk branch never touches honeyVisits or the honey flag, so the reserve built by
        // ready must still be there after milking.
        h.m_246336_(p.m_21205_().m_150930_(Items.f_42455_) && e.honeyReady(), "Milk consumed pollen or failed");
        // A stack of two lets the check confirm that filling uses one container: one is left in
        // hand, one f_42787_ goes to the inventory and the reserve is spent.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_, 2));
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_21205_().m_41613_() == 1 && p.m_150109_().m_18947_(Items.f_42787_) == 1 && !e.honeyReady(),
                "Bottle conservation or honey consumption failed");
        // The reserve is now empty, so interact returns PASS and the f_42787_ count has to stay at
        // 1.
        e.m_6071_(p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_150109_().m_18947_(Items.f_42787_) == 1, "Repeated extraction duplicated honey");
        h.m_177412_();
    }

    private static void woolcowMilk(GameTestHelper h) {
        HybridEntity e = spawn(h, HybridKind.WOOLCOW);
        var player = h.m_246554_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        e.m_6071_(player, InteractionHand.MAIN_HAND);
        h.m_246336_(player.m_21205_().m_150930_(Items.f_42455_), "Woolcow did not give milk");
        // WOOLCOW is on interact's milk list whatever its wool state, so a sheared woolcow must
        // still give milk and stay sheared.
        e.setSheared(true);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42446_));
        e.m_6071_(player, InteractionHand.OFF_HAND);
        h.m_246336_(player.m_21206_().m_150930_(Items.f_42455_) && e.isSheared(),
                "Shearing prevented milking or milk restored wool");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
        // These visits are ignored for WOOLCOW, so honeyReady stays false and the f_42590_ item in
        // hand is left alone.
        for (int i = 0; i < 3; i++) e.products().visitedFlower();
        e.m_6071_(player, InteractionHand.MAIN_HAND);
        h.m_246336_(player.m_21205_().m_150930_(Items.f_42590_) && !e.honeyReady(), "Woolcow produced honey");
        h.m_177412_();
    }

    private static void honeySave(GameTestHelper h, HybridKind kind) {
        HybridEntity e = spawn(h, kind);
        ready(e);
        CompoundTag tag = new CompoundTag();
        // The whole entity is written and then read into a new entity of the same type, so the
        // honey state must come back through HybridProducts.load, which recomputes honeyReady from
        // the saved visit count.
        e.m_20223_(tag);
        var loaded = HybridRegistry.ENTITIES.get(kind).get().m_20615_(h.m_177100_());
        loaded.m_20258_(tag);
        h.m_246336_(loaded.honeyReady(), "Honey reserve lost on save/load");
        var player = h.m_246554_();
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42590_));
        // interact reads the stack from the hand it is given, so using the off hand has to fill
        // that hand.
        loaded.m_6071_(player, InteractionHand.OFF_HAND);
        h.m_246336_(player.m_21206_().m_150930_(Items.f_42787_) && !loaded.honeyReady(),
                "Offhand honey extraction failed");
        // Extraction reset honeyVisits to 0, so a second round trip through the tag must not bring
        // the reserve back.
        loaded.m_20223_(tag);
        loaded.m_20258_(tag);
        h.m_246336_(!loaded.honeyReady(), "Spent honey restored after load");
        h.m_177412_();
    }

    /**
     * Sets both timers through the save and load round trip, because the fields are private; load
     * clamps the value to 1..12000, so passing 1 keeps 1 and the next tick brings it to 0 and
     * fires the drop.
     */
    private static void arm(HybridEntity e, int ticks) {
        CompoundTag tag = new CompoundTag();
        e.products().save(tag);
        tag.m_128405_("HybridFeatherTime", ticks);
        tag.m_128405_("HybridEggTime", ticks);
        e.products().load(tag);
    }

    /**
     * Collects item entities in the box from the arena's relative origin to (12, 9, 12).
     */
    private static List<ItemEntity> items(GameTestHelper h) {
        return h.m_177100_().m_45976_(ItemEntity.class,
                new AABB(h.m_177449_(BlockPos.f_121853_), h.m_177449_(new BlockPos(12, 9, 12))));
    }

    private static void drops(GameTestHelper h) {
        for (HybridKind kind : List.of(HybridKind.CROWFANG, HybridKind.CLUCKCLAW, HybridKind.ROOSTERSTEED)) {
            HybridEntity e = spawn(h, kind);
            // With the timer at 1, one tick is enough: CROWFANG and CLUCKCLAW each drop one
            // f_42402_, and ROOSTERSTEED drops one RoostersteedEgg item.
            arm(e, 1);
            e.products().tick();
            CompoundTag saved = new CompoundTag();
            e.m_20223_(saved);
            // After firing, a timer is reset by interval(), which is never below 6000, so a
            // reading of at least 6000 shows the reset happened; ROOSTERSTEED only uses the egg
            // timer, the other two only the feather timer.
            h.m_246336_(saved.m_128451_(kind == HybridKind.ROOSTERSTEED ? "HybridEggTime" : "HybridFeatherTime")
                            >= 6000,
                    "Production timer did not reset");
            e.m_146870_();
        }
        List<ItemEntity> drops = items(h);
        // Two feather kinds with one feather each give a total of exactly 2.
        h.m_246336_(drops.stream().filter(i -> i.m_32055_().m_150930_(Items.f_42402_))
                .mapToInt(i -> i.m_32055_().m_41613_()).sum() == 2, "Expected feather-only shedding");
        h.m_246336_(drops.stream().filter(i -> i.m_32055_().m_150930_(RoostersteedEgg.ITEM.get())).count() == 1,
                "Roostersteed did not lay its own egg");
        h.m_246336_(drops.stream().noneMatch(i -> i.m_32055_().m_150930_(Items.f_42521_)),
                "Crowfang or Cluckclaw laid a vanilla egg");
        h.m_177412_();
    }

    /**
     * Checks that babies give nothing, going by the failure messages: tick, interact and shearable
     * all return early for the state set with m_6863_(true).
     */
    private static void babies(GameTestHelper h) {
        for (HybridKind kind : List.of(HybridKind.CROWFANG, HybridKind.CLUCKCLAW, HybridKind.ROOSTERSTEED,
                HybridKind.HONEYHORN, HybridKind.BUZZHOWL, HybridKind.RAMSTEED, HybridKind.WOOLCOW)) {
            HybridEntity e = spawn(h, kind);
            e.m_6863_(true);
            arm(e, 1);
            e.products().tick();
            var p = h.m_246554_();
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
            e.m_6071_(p, InteractionHand.MAIN_HAND);
            // The f_42446_ item must come back unchanged and shearing must be refused for every
            // kind, wool producers included.
            h.m_246336_(p.m_21205_().m_150930_(Items.f_42446_)
                    && !e.isShearable(ItemStack.f_41583_, e.m_9236_(), e.m_20183_()), "Baby yielded milk or wool");
            e.m_146870_();
        }
        // The timers were armed to 1, so any item here means a baby got past tick's early return.
        h.m_246336_(items(h).isEmpty(), "Baby produced feathers/eggs");
        h.m_177412_();
    }

    private static void shear(GameTestHelper h, HybridKind kind) {
        HybridEntity e = spawn(h, kind);
        var p = h.m_246554_();
        ItemStack tool = new ItemStack(Items.f_42574_);
        p.m_21008_(InteractionHand.MAIN_HAND, tool);
        // Uses the real tool interaction rather than calling HybridProducts.shear, so the check
        // also covers tool damage (exactly 1) and the wool count, which shear picks in the range 1
        // to 3.
        tool.m_41647_(p, e, InteractionHand.MAIN_HAND);
        int wool = items(h).stream().filter(i -> i.m_32055_().m_150930_(Items.f_41870_))
                .mapToInt(i -> i.m_32055_().m_41613_()).sum();
        h.m_246336_(e.isSheared() && wool >= 1 && wool <= 3 && tool.m_41773_() == 1, "Actual shears interaction failed");
        // shearable is false once sheared, so the second attempt must add no items of any kind.
        tool.m_41647_(p, e, InteractionHand.MAIN_HAND);
        h.m_246336_(items(h).stream().mapToInt(i -> i.m_32055_().m_41613_()).sum() == wool,
                "Repeated shearing duplicated wool");
        CompoundTag tag = new CompoundTag();
        e.m_20223_(tag);
        e.m_20258_(tag);
        h.m_246336_(e.isSheared(), "Sheared state lost on load");
        // The check expects m_8035_ to clear the sheared flag and make the entity shearable again.
        e.m_8035_();
        h.m_246336_(!e.isSheared() && e.isShearable(tool, e.m_9236_(), e.m_20183_()), "Eating did not regrow wool");
        h.m_177412_();
    }

    private static void hatch(GameTestHelper h, boolean wall) {
        // For egg_wall_clearance, two stacked blocks are placed east of the spawn spot and the egg
        // is hit against their west face at x = 6.0.
        if (wall) {
            h.m_177107_(6, 2, 5, Blocks.f_50069_);
            h.m_177107_(6, 3, 5, Blocks.f_50069_);
        }
        int babies = 0;
        // Hatching is random, so a fresh egg is tried up to 1024 times until one produces
        // offspring; every attempt still has to remove the egg and produce only ROOSTERSTEED
        // babies.
        for (int attempt = 0; attempt < 1024 && babies == 0; attempt++) {
            RoostersteedEgg egg = RoostersteedEgg.TYPE.get().m_20615_(h.m_177100_());
            egg.m_20219_(h.m_177227_(wall ? new Vec3(6.0, 2.05, 5.5) : new Vec3(5.0, 2.0, 5.0)));
            h.m_177100_().m_7967_(egg);
            egg.m_6532_(new BlockHitResult(egg.m_20182_(), wall ? Direction.WEST : Direction.UP,
                    wall ? egg.m_20183_() : egg.m_20183_().m_7495_(), false));
            // Offspring are found within 2 blocks around the egg's bounding box, and the last
            // condition on each baby's own box is what the wall variant relies on.
            var offspring = h.m_177100_().m_45976_(HybridEntity.class, egg.m_20191_().m_82400_(2));
            babies = offspring.size();
            h.m_246336_(egg.m_213877_() && offspring.stream().allMatch(b -> b.m_6162_()
                            && b.getKind() == HybridKind.ROOSTERSTEED && h.m_177100_().m_45756_(b, b.m_20191_())),
                    "Egg produced a wrong offspring or failed removal");
        }
        // The first attempt that hatches decides the result: exactly 1 or exactly 4 babies pass,
        // and any other count fails.
        h.m_246336_(babies == 1 || babies == 4, "Egg did not hatch a vanilla-sized brood");
        h.m_177412_();
    }

    private static void throwEgg(GameTestHelper h) {
        var p = h.m_246554_();
        p.m_20219_(h.m_177227_(new Vec3(5.0, 3.0, 5.0)));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(RoostersteedEgg.ITEM.get(), 2));
        // The player holds two eggs, so one use must leave 1 in hand and put a RoostersteedEgg
        // entity within 3 blocks of the player.
        RoostersteedEgg.ITEM.get().m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_21205_().m_41613_() == 1
                        && !h.m_177100_().m_45976_(RoostersteedEgg.class, new AABB(p.m_20183_()).m_82400_(3)).isEmpty(),
                "Throw failed projectile or item conservation");
        h.m_177412_();
    }

    private static void bed(GameTestHelper h, boolean interrupt) {
        // Lays a 10 by 10 floor at y = 1 under the bed and the path, covering x and z from 1 to
        // 10.
        for (int x = 1; x < 11; x++) for (int z = 1; z < 11; z++) h.m_177107_(x, 1, z, Blocks.f_50069_);
        h.m_177112_(6, 2, 6, Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH)
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        h.m_177112_(6, 2, 7, Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH)
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        // A one-element array lets the anonymous owner's overridden sleep check be switched off
        // later from inside the scheduled callbacks.
        boolean[] sleeping = {true};
        Player owner = new Player(h.m_177100_(), h.m_177449_(new BlockPos(6, 2, 6)), 0.0F,
                new GameProfile(UUID.randomUUID(), "bed-owner")) {
            @Override public boolean m_5833_() { return false; }
            public boolean m_7500_() { return false; }
            @Override public boolean m_5803_() { return sleeping[0]; }
            @Override public int m_36318_() { return 120; }
        };
        owner.m_20219_(h.m_177227_(new Vec3(6.5, 2.6, 6.5)));
        // The anonymous subclass returns owner directly from m_269323_, so the pet finds this
        // owner without it being looked up in the level.
        HybridEntity e = new HybridEntity(HybridRegistry.ENTITIES.get(HybridKind.CLUCKCLAW).get(),
                h.m_177100_(), HybridKind.CLUCKCLAW) {
            @Override public LivingEntity m_269323_() { return owner; }
        };
        e.m_21828_(owner);
        e.m_20219_(h.m_177227_(new Vec3(3.5, 2.0, 7.5)));
        h.m_177100_().m_7967_(e);
        // After 95 ticks the pet must be bed-active and close to the owner; earlier items are then
        // cleared so only the morning gift can be counted.
        h.m_177306_(95L, () -> {
            h.m_246336_(e.bedActive() && e.m_20280_(owner) < 2.5,
                    "Cluckclaw did not run to sleeping owner's bed: " + e.m_20182_());
            items(h).forEach(Entity::m_146870_);
            // The current day time is saved so it can be put back after the jump to 24_000.
            long day = h.m_177100_().m_46468_();
            h.m_177100_().m_8615_(24_000L);
            e.m_217043_().m_188584_(4096L);
            if (interrupt) {
                // Hurting the pet while it rests at the bed should cancel the morning gift.
                h.m_246336_(e.m_6469_(e.m_269291_().m_269264_(), 1.0F), "Bed interruption did not damage the pet: hurtTime="
                        + e.f_20916_ + " health=" + e.m_21223_());
            }
            // The owner stops sleeping in both variants; in the uninterrupted case the bed goal is
            // also acted on directly through f_21345_.
            sleeping[0] = false;
            if (!interrupt) e.f_21345_.m_25363_(e.bedGoal());
            // Three ticks later the goal must be inactive, and there must be a gift only if the
            // pet was not hurt.
            h.m_177306_(3L, () -> {
                h.m_177100_().m_8615_(day);
                h.m_246336_(!e.bedActive(), "Bed goal failed to stop");
                h.m_246336_(interrupt ? items(h).isEmpty() : !items(h).isEmpty(),
                        "Morning gift missing or rewarded hurt interruption; items="
                                + items(h).stream().map(i -> i.m_32055_().toString()).toList()
                                + " hurtTime=" + e.f_20916_ + " action=" + e.action());
                e.m_146870_();
                h.m_177412_();
            });
        });
    }
}
