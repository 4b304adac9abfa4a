/*
 * Crossbreeds eligible animals of different kinds that have a recipe. canUse pairs an animal with
 * its nearest free partner and records one Courtship under both UUIDs in a per-level map. Both
 * partners then run tick(), which moves them toward each other. Once they stay close and in sight
 * for 60 game ticks, birth() spawns the hybrid baby. The shared Courtship is released when the
 * goal stops, when the pair stops being valid, or when leave() or clearLevel() is called.
 */
package com.example.examplemod.hybrid;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.Animal;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

/** Pairs nearby eligible animals of different kinds and spawns their hybrid offspring. */
public final class CrossbreedGoal extends Goal {
  /**
   * The outer map is weak on the level and the inner map is keyed by UUID, so both partners share
   * one Courtship.
   */
  private static final Map<ServerLevel, Map<UUID, Courtship>> PAIRS = new WeakHashMap<>();
  private final Animal animal;
  private Courtship pair;

  private static final class Courtship {
    final Animal a, b;
    final long started;
    long lastTick = -1L;
    int closeTicks;
    boolean finished;

    Courtship(Animal a, Animal b) {
      this.a = a;
      this.b = b;
      started = a.m_9236_().m_46467_();
    }

    Animal mate(Animal animal) {
      return animal == a ? b : a;
    }

    boolean valid() {
      return !finished && eligible(a) && eligible(b) && a.m_9236_() == b.m_9236_()
          && a.m_9236_().m_46467_() - started < 400L && a.m_20280_(b) < 256.0;
    }
  }

  public CrossbreedGoal(Animal animal) {
    this.animal = animal;
    m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
  }

  public static boolean eligible(Animal animal) {
    return HybridParentConditions.eligible(animal);
  }

  public static void clearLevel(ServerLevel level) {
    PAIRS.remove(level);
  }

  public static void leave(Animal animal) {
    if (!(animal.m_9236_() instanceof ServerLevel level)) return;
    Map<UUID, Courtship> pairs = PAIRS.get(level);
    if (pairs != null) {
      Courtship pair = pairs.get(animal.m_20148_());
      if (pair != null) {
        pair.finished = true;
        pairs.remove(pair.a.m_20148_(), pair);
        pairs.remove(pair.b.m_20148_(), pair);
      }
    }
  }

  private Map<UUID, Courtship> pairs() {
    return PAIRS.computeIfAbsent((ServerLevel) animal.m_9236_(), level -> new HashMap<>());
  }

  private void release(Courtship pair) {
    pair.finished = true;
    pairs().remove(pair.a.m_20148_(), pair);
    pairs().remove(pair.b.m_20148_(), pair);
  }

  @Override
  public boolean m_8036_() {
    if (!(animal.m_9236_() instanceof ServerLevel) || !eligible(animal)) return false;
    Map<UUID, Courtship> pairs = pairs();
    // Stale pairs are swept from a copy, because release() changes the map and each Courtship
    // appears under two keys.
    for (Courtship stale : new HashSet<>(pairs.values())) {
      if (!stale.valid()) release(stale);
    }
    pair = pairs.get(animal.m_20148_());
    if (pair != null) return true;

    List<Animal> nearby = animal.m_9236_().m_6443_(Animal.class,
        animal.m_20191_().m_82400_(8.0), a -> a != animal && eligible(a));
    // The goal backs off when any nearby animal passes this animal's own m_7848_ check, so a
    // normal mate is preferred.
    if (nearby.stream().anyMatch(animal::m_7848_)) return false;
    // A candidate must have no pairing yet, must have a recipe with this animal, and must have no
    // m_7848_ partner of its own within 8 blocks; equal distances are settled by UUID, so the
    // choice is deterministic.
    Animal mate = nearby.stream()
        .filter(a -> !pairs.containsKey(a.m_20148_())
            && CrossbreedingRecipes.find(animal.m_6095_(), a.m_6095_()) != null
            && animal.m_9236_().m_6443_(Animal.class, a.m_20191_().m_82400_(8.0),
                other -> other != a && eligible(other) && a.m_7848_(other)).isEmpty())
        .min(Comparator.<Animal>comparingDouble(animal::m_20280_)
            .thenComparing(Entity::m_20148_))
        .orElse(null);
    if (mate == null) return false;
    pair = new Courtship(animal, mate);
    pairs.put(animal.m_20148_(), pair);
    pairs.put(mate.m_20148_(), pair);
    return true;
  }

  @Override
  public boolean m_8045_() {
    return pair != null && pair.valid();
  }

  @Override
  public boolean m_183429_() {
    return true;
  }

  @Override
  public void m_8037_() {
    if (!pair.valid()) {
      release(pair);
      return;
    }
    Animal mate = pair.mate(animal);
    animal.m_21563_().m_24960_(mate, 10.0F, animal.m_8132_());
    animal.m_21573_().m_5624_(mate, 1.0);
    // Brain-driven animals also get the mate written into their breeding memories.
    if (HybridParentConditions.brainDriven(animal)) {
      animal.m_6274_().m_21879_(MemoryModuleType.f_26375_, mate);
      animal.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(mate, true));
      animal.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(mate, 1.0F, 1));
    }

    long now = animal.m_9236_().m_46467_();
    // Both partners run this tick, so lastTick makes closeTicks rise only once per game tick.
    if (pair.lastTick == now) return;
    pair.lastTick = now;
    // closeTicks counts consecutive ticks with both partners under 9.0 (3 squared) and in sight;
    // with the 400-tick limit, 60 such ticks must come before the courtship expires.
    if (animal.m_20280_(mate) < 9.0 && animal.m_142582_(mate)) pair.closeTicks++;
    else pair.closeTicks = 0;
    if (pair.closeTicks >= 60) birth();
  }

  private void birth() {
    if (!pair.valid()) return;
    ServerLevel level = (ServerLevel) animal.m_9236_();
    Animal mate = pair.mate(animal);
    HybridKind kind = CrossbreedingRecipes.find(animal.m_6095_(), mate.m_6095_());
    if (kind == null) {
      release(pair);
      return;
    }

    HybridEntity child = (HybridEntity) HybridRegistry.ENTITIES.get(kind).get().m_20615_(level);
    if (child == null) {
      release(pair);
      return;
    }
    child.initializeTextureVariant();
    child.m_6863_(true);
    // The child is placed at the midpoint of x and z, at the lower of the two y values, and uses
    // this animal's yaw.
    child.m_7678_((animal.m_20185_() + mate.m_20185_()) / 2.0,
        Math.min(animal.m_20186_(), mate.m_20186_()),
        (animal.m_20189_() + mate.m_20189_()) / 2.0, animal.m_146908_(), 0.0F);
    if (child.getKind().companion()) {
      // This animal is checked first; the child is tamed only when the chosen tamable parent has a
      // non-null m_21805_ value.
      TamableAnimal tame = animal instanceof TamableAnimal parent ? parent
          : mate instanceof TamableAnimal other ? other : null;
      if (tame != null && tame.m_21805_() != null) {
        child.m_7105_(true);
        child.m_21816_(tame.m_21805_());
      }
    }
    BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(animal, mate, child);
    boolean canceled = MinecraftForge.EVENT_BUS.post(event);
    // The pair is released before the outcome is handled, so the partner's goal cannot run birth()
    // a second time.
    release(pair);
    if (canceled || event.getChild() == null) {
      // When the event is canceled or leaves no child, both parents still receive m_146762_(6000)
      // and m_27594_, and nothing spawns.
      animal.m_146762_(6000);
      mate.m_146762_(6000);
      animal.m_27594_();
      mate.m_27594_();
      return;
    }
    // A listener may have replaced the child, so the event's offspring is set to baby again and
    // moved to the planned position.
    AgeableMob offspring = event.getChild();
    offspring.m_6863_(true);
    offspring.m_20219_(child.m_20182_());
    animal.m_277117_(level, mate, offspring);
    level.m_7967_(offspring);
  }

  @Override
  public void m_8041_() {
    animal.m_21573_().m_26573_();
    // The brain memories are cleared only while the mate memory still holds this pair's mate, so a
    // mate set elsewhere is left in place.
    if (pair != null && HybridParentConditions.brainDriven(animal)
        && animal.m_6274_().m_21952_(MemoryModuleType.f_26375_).orElse(null) == pair.mate(animal)) {
      animal.m_6274_().m_21936_(MemoryModuleType.f_26375_);
      animal.m_6274_().m_21936_(MemoryModuleType.f_26370_);
      animal.m_6274_().m_21936_(MemoryModuleType.f_26371_);
    }
    if (pair != null && !pair.finished) release(pair);
    pair = null;
  }
}
