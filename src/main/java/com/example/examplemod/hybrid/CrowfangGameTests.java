/*
 * Defines the Crowfang game tests through a generator that wraps each body in a TestFunction on
 * the "crossbreed:hybrid_arena" template and runs HybridGameTests.clearArena before the body. Each
 * body builds a fresh Crowfang with create and drives one behaviour: sitting, pounce, flight, jump
 * or automatic flight. It then schedules checks at fixed tick offsets. The checks compare the
 * entity's numeric action code, its height and position against the spawn point, and the target's
 * health. A body passes only by reaching its success call before the timeout.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;

@GameTestHolder("crossbreed")
public final class CrowfangGameTests {
  @GameTestGenerator
  public static Collection<TestFunction> generate() {
    List<TestFunction> tests = new ArrayList<>();
    // The third argument is the tick budget. It has to cover the body's scheduled checks, e.g. the
    // sitting body's last check comes 17 ticks after a callback at 20, well inside 100.
    add(tests, "sit_transitions_and_save", 100, CrowfangGameTests::sitting);
    add(tests, "pounce_one_landing_hit", 80, h -> pounce(h, false));
    add(tests, "pounce_interruption", 80, h -> pounce(h, true));
    add(tests, "pounce_replaced_target", 80, CrowfangGameTests::retarget);
    add(tests, "short_flight_and_touchdown", 180, CrowfangGameTests::flight);
    add(tests, "flight_obstacle_recovery", 180, CrowfangGameTests::obstacle);
    add(tests, "flight_sit_interruption", 120, CrowfangGameTests::sitInterrupt);
    add(tests, "flight_conditions", 50, CrowfangGameTests::conditions);
    add(tests, "jump_launch_cue", 60, CrowfangGameTests::jump);
    // The 1600-tick budget is large because this body has no scheduled deadline. It passes only
    // when its per-tick check sees a self-chosen flight completed.
    add(tests, "ai_calm_cooldown", 1600, CrowfangGameTests::automaticFlight);
    return tests;
  }

  private static void add(List<TestFunction> tests, String name, int timeout, Consumer<GameTestHelper> body) {
    tests.add(new TestFunction("crow_" + name, "crowfanggametests." + name, "crossbreed:hybrid_arena",
        timeout, 0L, true, h -> {
          HybridGameTests.clearArena(h);
          body.accept(h);
        }));
  }

  /**
   * Writes one block type at y = 1 and another through y = 2 to 7 over x, z = 1 to 11, and spawns
   * the Crowfang at (5, 2, 5). The obstacle and ceiling tests reuse the y = 1 block type as a
   * barrier.
   */
  private static HybridEntity create(GameTestHelper h) {
    for (int x = 1; x <= 11; x++)
      for (int z = 1; z <= 11; z++) {
        h.m_177107_(x, 1, z, Blocks.f_50069_);
        for (int y = 2; y <= 7; y++)
          h.m_177107_(x, y, z, Blocks.f_50016_);
      }
    HybridEntity e = h.m_177168_(HybridRegistry.ENTITIES.get(HybridKind.CROWFANG).get(), 5, 2, 5);
    e.m_21557_(true);
    e.m_6853_(true);
    e.m_146922_(0);
    return e;
  }

  /**
   * Traces codes 21 (entering sit), 22 (sitting idle), 23 (standing up) and back to 0. A
   * save-and-load round trip in the middle checks that a reloaded sitter resumes at 22 instead of
   * replaying 21.
   */
  private static void sitting(GameTestHelper h) {
    HybridEntity e = create(h);
    e.m_21828_(h.m_177368_());
    e.m_21839_(true);
    h.m_246336_(e.action() == 21 && e.crowSitting(),
        "Sit command did not begin synchronized transition");
    // The start tick is kept so the check at tick 10 can tell a continuing transition from one
    // that began again.
    long start = e.actionStart();
    h.m_177306_(10, () -> h.m_246336_(e.actionStart() == start && e.action() == 21,
        "Sit transition restarted"));
    h.m_177306_(20, () -> {
      h.m_246336_(e.action() == 22, "Sit did not settle to idle");
      CompoundTag tag = new CompoundTag();
      e.m_20223_(tag);
      // The original is removed before the copy is built from its tag, so only the loaded copy is
      // checked afterwards.
      e.m_146870_();
      HybridEntity loaded = HybridRegistry.ENTITIES.get(HybridKind.CROWFANG).get().m_20615_(h.m_177100_());
      loaded.m_20258_(tag);
      h.m_246336_(loaded.m_21827_() && loaded.crowSitting() && loaded.action() == 22,
          "Saved sitting replayed entry or lost command");
      // The loaded copy is added to the level before the stand command, so its 23 transition plays
      // out while it ticks in the world.
      h.m_177100_().m_7967_(loaded);
      loaded.m_6853_(true);
      loaded.m_21839_(false);
      h.m_246336_(loaded.action() == 23, "Follow command skipped standing transition");
      h.m_177306_(17, () -> {
        h.m_246336_(loaded.action() == 0 && !loaded.crowSitting(), "Stand transition failed to release navigation");
        h.m_177412_();
      });
    });
  }

  private static Cow victim(GameTestHelper h, HybridEntity e) {
    // The cow stands at z = 9, four blocks in front of the Crowfang at z = 5. That puts it at the
    // midrange distance tryPounce is expected to accept, with 10 health for the damage checks.
    Cow cow = h.m_177168_(EntityType.f_20557_, 5, 2, 9);
    cow.m_21557_(true);
    cow.m_21153_(10);
    e.m_6710_(cow);
    // find a seed whose first nextInt(4) roll is zero
    long seed = 0;
    while (RandomSource.m_216335_(seed).m_188503_(4) != 0)
      seed++;
    // Seeding the entity's random source makes the roll inside tryPounce repeat the same way on
    // every run, so the test can't fail by chance.
    e.m_217043_().m_188584_(seed);
    h.m_246336_(e.crow().tryPounce(cow), "Clear midrange target failed pounce");
    return cow;
  }

  /**
   * Tick 5 expects no movement and full health. Tick 11 expects the arc, at least 0.4 up and 0.5
   * toward the cow, still without a hit. Tick 35 expects exactly one 3-point hit (10 to 7), or
   * none if the Crowfang took 1 damage mid-air at tick 11.
   */
  private static void pounce(GameTestHelper h, boolean interrupt) {
    HybridEntity e = create(h);
    Vec3 start = e.m_20182_();
    Cow cow = victim(h, e);
    h.m_177306_(5, () -> h.m_246336_(e.m_20182_().m_82557_(start) < 0.01 && cow.m_21223_() == 10F,
        "Pounce moved or hit before launch"));
    h.m_177306_(11, () -> {
      h.m_246336_(e.m_20186_() > start.f_82480_ + 0.4 && e.m_20189_() > start.f_82481_ + 0.5,
          "Pounce lacks physical arc");
      h.m_246336_(cow.m_21223_() == 10F, "Pounce hit before landing");
      if (interrupt)
        e.m_6469_(e.m_269291_().m_269264_(), 1F);
    });
    h.m_177306_(35, () -> {
      h.m_246336_(cow.m_21223_() == (interrupt ? 10F : 7F),
          "Pounce hit missing, duplicated, or delivered after interruption: " + cow.m_21223_());
      h.m_246336_(!e.m_20068_(), "Pounce left gravity disabled");
      h.m_177412_();
    });
  }

  /**
   * The target is cleared at tick 10, mid-pounce. At tick 36 the cow must still have 10 health and
   * the pounce code 24 must be gone.
   */
  private static void retarget(GameTestHelper h) {
    HybridEntity e = create(h);
    Cow cow = victim(h, e);
    h.m_177306_(10, () -> e.m_6710_(null));
    h.m_177306_(36, () -> {
      h.m_246336_(cow.m_21223_() == 10F && e.action() != 24,
          "Stale pounce damaged abandoned target");
      h.m_177412_();
    });
  }

  private static void flight(GameTestHelper h) {
    HybridEntity e = create(h);
    Vec3 start = e.m_20182_();
    // A set gathers every action code seen on any tick, so the final check can require that 25,
    // 26, 27 and 28 each appeared at least once.
    Set<Integer> phases = new HashSet<>();
    h.m_246336_(e.crow().startFlight(), "Clear route failed preflight");
    h.m_177423_(() -> {
      phases.add(e.action());
      // Runs on every tick and caps the climb at 2.1 above the spawn height throughout the flight.
      h.m_246336_(e.m_20186_() <= start.f_82480_ + 2.1, "Flight exceeded intended height");
    });
    h.m_177306_(5, () -> h.m_246336_(Math.abs(e.m_20186_() - start.f_82480_) < 0.02,
        "Takeoff launched before compression cue"));
    h.m_177306_(19, () -> h.m_246336_(e.m_20186_() > start.f_82480_ + 1.8, "Takeoff lacks physical climb"));
    h.m_177306_(160, () -> {
      h.m_246336_(phases.containsAll(List.of(25, 26, 27, 28)), "Flight phases skipped: " + phases);
      h.m_246336_(e.m_20096_() && !e.m_20068_() && e.action() == 0,
          "Flight failed real touchdown/recovery");
      // The final position must lie more than 3 blocks from the start, so hovering in place and
      // landing back at the start fails.
      h.m_246336_(e.m_20182_().m_82546_(start).m_165924_() > 3, "Flight had no forward travel");
      h.m_177412_();
    });
  }

  private static void obstacle(GameTestHelper h) {
    HybridEntity e = create(h);
    h.m_246336_(e.crow().startFlight(), "Preflight failed");
    // At tick 23 a 5 by 5 wall is placed at z = 7, across x = 3 to 7 and y = 2 to 6, after the
    // flight is already under way.
    h.m_177306_(23, () -> {
      for (int x = 3; x <= 7; x++)
        for (int y = 2; y <= 6; y++)
          h.m_177107_(x, y, 7, Blocks.f_50069_);
    });
    h.m_177306_(120, () -> {
      h.m_246336_(e.m_20096_() && !e.m_20068_() && !CrowfangBehavior.flight(e.action()),
          "Invalid route left Crowfang flying");
      // The Crowfang must land on the near side of the wall's absolute z, so flying through it
      // fails.
      h.m_246336_(e.m_20189_() < h.m_177227_(new Vec3(0, 0, 7)).f_82481_,
          "Crowfang passed through new obstacle");
      h.m_177412_();
    });
  }

  private static void sitInterrupt(GameTestHelper h) {
    HybridEntity e = create(h);
    Player owner = h.m_177368_();
    e.m_21828_(owner);
    h.m_246336_(e.crow().startFlight(), "Preflight failed");
    // The owner interacts with the main hand at tick 30, while the flight is in progress. By tick
    // 100 that must have left it grounded, sitting at code 22, with gravity restored.
    h.m_177306_(30, () -> e.m_6071_(owner, InteractionHand.MAIN_HAND));
    h.m_177306_(100, () -> {
      h.m_246336_(e.m_20096_() && e.m_21827_() && e.action() == 22 && !e.m_20068_(),
          "Sit command failed to interrupt flight and settle");
      h.m_177412_();
    });
  }

  private static void conditions(GameTestHelper h) {
    HybridEntity e = create(h);
    e.m_21839_(true);
    h.m_246336_(!e.crow().startFlight(), "Sitting flight allowed");
    e.m_21839_(false);
    // Setting sitting starts transition 21, as the sitting test shows. Clearing the action makes
    // the later refusals depend only on their own condition.
    e.clearAbilityAction();
    e.m_6863_(true);
    h.m_246336_(!e.crow().startFlight(), "Baby flight allowed");
    e.m_6863_(false);
    e.m_7311_(40);
    h.m_246336_(!e.crow().startFlight(), "Burning flight allowed");
    e.m_20095_();
    e.f_20916_ = 5;
    h.m_246336_(!e.crow().startFlight(), "Hurt flight allowed");
    e.f_20916_ = 0;
    // A layer at y = 4 leaves two open blocks above the Crowfang's feet at y = 2, and preflight
    // must refuse that headroom.
    for (int x = 1; x <= 11; x++)
      for (int z = 1; z <= 11; z++)
        h.m_177107_(x, 4, z, Blocks.f_50069_);
    h.m_246336_(!e.crow().startFlight(), "Low ceiling passed preflight");
    h.m_177412_();
  }

  private static void jump(GameTestHelper h) {
    HybridEntity e = create(h);
    double y = e.m_20186_();
    h.m_246336_(e.crow().requestJump(), "Jump failed");
    h.m_177306_(2, () -> h.m_246336_(e.m_20186_() <= y + 0.01, "Jump launched before authored cue"));
    // Reverts the flag create set to true. This runs right after requestJump, before any scheduled
    // check fires.
    e.m_21557_(false);
    h.m_177306_(8, () -> h.m_246336_(e.m_20186_() > y + 0.3, "Jump lacks physical launch"));
    h.m_177306_(30, () -> {
      // Landing must also end code 29, so the jump state can't linger once the Crowfang is
      // grounded.
      h.m_246336_(e.m_20096_() && e.action() != 29, "Jump failed landing recovery");
      h.m_177412_();
    });
  }

  private static void automaticFlight(GameTestHelper h) {
    HybridEntity e = create(h);
    e.m_21557_(false);
    // A one-element array gives the per-tick lambda a flag it can change while capturing an
    // effectively final variable.
    boolean[] flown = { false };
    // The priority-4 goal holds the MOVE flag whenever the action is 0, so lower-priority goals
    // that need MOVE can't make the Crowfang wander. The AI's own flight choice is then the path
    // to success.
    e.f_21345_.m_25352_(4, new Goal() {
      {
        m_7021_(EnumSet.of(Flag.MOVE));
      }

      @Override
      public boolean m_8036_() {
        return e.action() == 0;
      }

      @Override
      public void m_8037_() {
        e.m_21573_().m_26573_();
      }
    });
    h.m_177423_(() -> {
      if (e.action() == 25)
        flown[0] = true;
      // Success needs code 25 seen at some point and then a grounded return to 0. Without that the
      // test fails only at its 1600-tick budget.
      if (flown[0] && e.action() == 0 && e.m_20096_())
        h.m_177412_();
    });
  }
}
