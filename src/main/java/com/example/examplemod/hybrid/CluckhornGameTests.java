/*
 * Builds the Cluckhorn game tests: generate() registers seven named tests, and add() wraps each
 * body so HybridGameTests.clearArena runs first in the crossbreed:hybrid_arena structure within
 * that test's tick limit. Most bodies start with spawn(), which places one Cluckhorn at relative
 * (5, 2, 5). The idle tests drive CluckhornIdle through its goal and tick methods and read back
 * action(), actionStart() and animationAction(). The product, hatch and throw tests cover milking,
 * the saved egg timer, hatching hybrid eggs and throwing the egg item.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class CluckhornGameTests {
  @GameTestGenerator
  public static Collection<TestFunction> generate() {
    List<TestFunction> tests = new ArrayList<>();
    // The 100-tick limit leaves room for the last check at tick 68, which falls after the 64-tick
    // clip.
    add(tests, "idle_once_and_sync", 100, CluckhornGameTests::idle);
    add(tests, "movement_interrupts_idle", 40, helper -> interrupt(helper, false));
    add(tests, "hurt_interrupts_idle", 40, helper -> interrupt(helper, true));
    // The 600-tick limit covers the longest random delay before the first scratch (120 + 240 = 360
    // ticks) plus the 64-tick clip.
    add(tests, "natural_idle_variation", 600, CluckhornGameTests::natural);
    add(tests, "milk_and_egg_persistence", 50, CluckhornGameTests::products);
    add(tests, "own_egg_hatches", 40, CluckhornGameTests::hatch);
    add(tests, "egg_throw", 40, CluckhornGameTests::throwEgg);
    return tests;
  }

  private static void add(List<TestFunction> tests, String name, int ticks, Consumer<GameTestHelper> body) {
    tests.add(new TestFunction("cluckhorn_" + name, "cluckhorngametests." + name,
        "crossbreed:hybrid_arena", ticks, 0L, true, helper -> {
          HybridGameTests.clearArena(helper);
          body.accept(helper);
        }));
  }

  /**
   * Both flags are set to true on every spawned Cluckhorn; natural() sets the first one back to
   * false so the goal selector can choose the idle on its own.
   */
  private static HybridEntity spawn(GameTestHelper helper) {
    HybridEntity entity = helper.m_177168_(
        HybridRegistry.ENTITIES.get(HybridKind.CLUCKHORN).get(), 5, 2, 5);
    entity.m_21557_(true);
    entity.m_6853_(true);
    return entity;
  }

  private static void idle(GameTestHelper helper) {
    HybridEntity entity = spawn(helper);
    // Starts the idle goal directly, so the scratch begins without waiting for the random delay or
    // the warm-up.
    entity.cluckhorn().goal().m_8056_();
    long start = entity.actionStart();
    helper.m_246336_(entity.animationAction().equals("scratch_ground"), "Wrong alternate idle clip");
    // A second entity takes the first one's data values, as a tracking copy would receive them, so
    // the check shows the action start and the clip travel through synced data.
    HybridEntity copy = HybridRegistry.ENTITIES.get(HybridKind.CLUCKHORN).get()
        .m_20615_(helper.m_177100_());
    copy.m_20088_().m_135356_(entity.m_20088_().m_252804_());
    helper.m_246336_(copy.actionStart() == start
            && copy.animationAction().equals("scratch_ground"), "Tracking copy lost idle choice or clock");
    // At tick 32 the 64-tick clip is halfway through, so the action start and the clip must be
    // unchanged.
    helper.m_177306_(32L, () -> helper.m_246336_(entity.actionStart() == start
            && entity.animationAction().equals("scratch_ground"), "Idle restarted or ended before its 3.2 second duration"));
    // By tick 68 the clip's 64 ticks have passed, so the action must be back to 0; the entity is
    // saved there, the goal is started again and the save is loaded, and the loaded state must
    // still report action 0.
    helper.m_177306_(68L, () -> {
      helper.m_246336_(entity.action() == 0,
          "Alternate idle did not return to ordinary idle");
      CompoundTag saved = new CompoundTag();
      entity.m_20223_(saved);
      entity.cluckhorn().goal().m_8056_();
      entity.m_20258_(saved);
      helper.m_246336_(entity.action() == 0,
          "Reload replayed stale idle");
      helper.m_177412_();
    });
  }

  private static void interrupt(GameTestHelper helper, boolean hurt) {
    HybridEntity entity = spawn(helper);
    entity.cluckhorn().goal().m_8056_();
    helper.m_177306_(10L, () -> {
      // The hurt case expects action 2 with the "hurt" clip; the movement case sets a velocity of
      // 0.1 along x and runs the idle tick directly, where safe() fails its 0.000225 limit (0.1
      // squared is 0.01), so the action must drop to 0.
      if (hurt) entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F);
      else {
        entity.m_20334_(0.1, 0.0, 0.0);
        entity.cluckhorn().tick();
      }
      helper.m_246336_(hurt ? entity.action() == 2
              && entity.animationAction().equals("hurt")
          : entity.action() == 0,
          "Movement/hurt failed to interrupt scratching");
      helper.m_177412_();
    });
  }

  private static void natural(GameTestHelper helper) {
    HybridEntity entity = spawn(helper);
    entity.m_21557_(false);
    boolean[] seen = {false};
    // A priority-8 goal that holds the move flag and cancels pathing on every tick keeps the
    // Cluckhorn still, so safe() can stay true long enough for the warm-up.
    entity.f_21345_.m_25352_(8, new Goal() {
      {
        m_7021_(EnumSet.of(Flag.MOVE));
      }

      @Override
      public boolean m_8036_() {
        return true;
      }

      @Override
      public void m_8037_() {
        entity.m_21573_().m_26573_();
      }
    });
    // The stroll goals are gathered into a list before removal, so the goal set is not changed
    // while it is being streamed.
    helper.m_177306_(5L, () -> entity.f_21345_.m_148105_().stream()
        .map(WrappedGoal::m_26015_).filter(g -> g instanceof WaterAvoidingRandomStrollGoal)
        .toList().forEach(entity.f_21345_::m_25363_));
    // The test passes only after a scratch has been seen and the action has then returned to 0,
    // which means the idle began and ended on its own.
    helper.m_177423_(() -> {
      if (entity.action() == CluckhornIdle.SCRATCH_GROUND) seen[0] = true;
      if (seen[0] && entity.action() == 0) helper.m_177412_();
    });
  }

  private static List<ItemEntity> items(GameTestHelper helper) {
    return helper.m_177100_().m_45976_(ItemEntity.class, new AABB(
        helper.m_177449_(BlockPos.f_121853_), helper.m_177449_(new BlockPos(12, 9, 12))));
  }

  private static void products(GameTestHelper helper) {
    HybridEntity entity = spawn(helper);
    Player player = helper.m_246554_();
    player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
    entity.m_6071_(player, InteractionHand.MAIN_HAND);
    helper.m_246336_(player.m_21205_().m_150930_(Items.f_42455_), "Cluckhorn did not give milk");
    CompoundTag saved = new CompoundTag();
    entity.m_20223_(saved);
    // Setting HybridEggTime to 2 in the saved tag means the first products().tick() must not lay
    // and the second must lay exactly one CluckhornEgg.
    saved.m_128405_("HybridEggTime", 2);
    entity.m_20258_(saved);
    CompoundTag roundTrip = new CompoundTag();
    entity.m_20223_(roundTrip);
    helper.m_246336_(roundTrip.m_128451_("HybridEggTime") == 2, "Egg timer did not persist");
    entity.products().tick();
    helper.m_246336_(items(helper).isEmpty(), "Egg timer fired too early");
    entity.products().tick();
    helper.m_246336_(items(helper).size() == 1 && items(helper).get(0).m_32055_()
        .m_150930_(CluckhornEgg.ITEM.get()), "Cluckhorn laid wrong egg");
    entity.m_6863_(true);
    player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
    entity.m_6071_(player, InteractionHand.MAIN_HAND);
    helper.m_246336_(player.m_21205_().m_150930_(Items.f_42446_), "Baby produced milk");
    // The egg laid earlier is still in the arena, so a count of 1 after this tick shows that the
    // baby laid nothing.
    saved.m_128405_("Age", -24000);
    saved.m_128405_("HybridEggTime", 1);
    entity.m_20258_(saved);
    entity.products().tick();
    helper.m_246336_(items(helper).size() == 1, "Baby laid egg");
    helper.m_177412_();
  }

  private static void hatch(GameTestHelper helper) {
    AABB bounds = new AABB(
        helper.m_177449_(BlockPos.f_121853_), helper.m_177449_(new BlockPos(12, 9, 12)));
    List<HybridEntity> babies = List.of();
    // Hatching is random, so up to 1024 eggs are spawned and hit against the block below until a
    // hybrid appears; every egg must be removed on impact.
    for (int i = 0; i < 1024 && babies.isEmpty(); i++) {
      CluckhornEgg egg = CluckhornEgg.TYPE.get().m_20615_(helper.m_177100_());
      egg.m_20219_(helper.m_177227_(new Vec3(5.0, 2.0, 5.0)));
      helper.m_177100_().m_7967_(egg);
      egg.m_6532_(new BlockHitResult(egg.m_20182_(), Direction.UP,
          egg.m_20183_().m_7495_(), false));
      helper.m_246336_(egg.m_213877_(), "Egg remained after impact");
      babies = helper.m_177100_().m_45976_(HybridEntity.class, bounds);
    }
    // Accepts either one baby or four, all babies of kind CLUCKHORN, and no vanilla chickens.
    helper.m_246336_((babies.size() == 1 || babies.size() == 4)
        && babies.stream().allMatch(entity -> entity.m_6162_()
            && entity.getKind() == HybridKind.CLUCKHORN), "Egg did not hatch its own hybrid");
    helper.m_246336_(helper.m_177100_().m_45976_(Chicken.class, bounds).isEmpty(),
        "Hybrid egg spawned vanilla chickens");
    helper.m_177412_();
  }

  private static void throwEgg(GameTestHelper helper) {
    Player p = helper.m_246554_();
    p.m_20219_(helper.m_177227_(new Vec3(5.0, 3.0, 5.0)));
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CluckhornEgg.ITEM.get(), 2));
    CluckhornEgg.ITEM.get().m_7203_(helper.m_177100_(), p, InteractionHand.MAIN_HAND);
    List<CluckhornEgg> eggs = helper.m_177100_().m_45976_(CluckhornEgg.class,
        new AABB(p.m_20183_()).m_82400_(3.0));
    // Using one egg from a stack of 2 must leave 1 and put exactly one CluckhornEgg projectile,
    // carrying the same item, within 3 blocks of the player.
    helper.m_246336_(p.m_21205_().m_41613_() == 1 && eggs.size() == 1
        && eggs.get(0).m_7846_().m_150930_(CluckhornEgg.ITEM.get()), "Wrong throw projectile/item or consumption");
    // The thrown eggs are discarded so they cannot land and hatch before the test ends.
    eggs.forEach(Entity::m_146870_);
    helper.m_177412_();
  }
}
