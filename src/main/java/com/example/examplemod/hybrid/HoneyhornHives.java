/*
 * Keeps Honeyhorn entities stored inside beehives as per-level saved data. reserve books a hive
 * slot for 240 ticks. store saves the entity's full tag, records an Occupant keyed by entity UUID
 * and removes the live entity. Every 20 game ticks the level-tick handler calls tick, which
 * decides who leaves and calls release to rebuild the entity at an exit point. A random token
 * written to both the Occupant and the spawned entity lets joining cancel any copy of an occupant
 * except the released one. The break and explosion handlers mark occupants for emergency release.
 */
package com.example.examplemod.hybrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crossbreed")
public final class HoneyhornHives extends SavedData {
  private static final String NAME = "crossbreed_honeyhorn_hives";
  private static final String IDENTITY = "HybridHiveIdentity";
  private static final String RELEASE = "HybridHiveRelease";

  /**
   * hive records the identity UUID stored on the hive block entity, so a different hive placed at
   * the same position no longer matches. ready is the game tick from which the occupant may leave.
   * releasing is set just before the spawn attempt.
   */
  private static final class Occupant {
    BlockPos pos;
    UUID hive, token;
    CompoundTag entity;
    long ready;
    boolean releasing, emergency;

    CompoundTag tag() {
      CompoundTag t = new CompoundTag();
      t.m_128356_("Pos", pos.m_121878_());
      t.m_128362_("Hive", hive);
      t.m_128362_("Token", token);
      t.m_128365_("Entity", entity);
      t.m_128356_("Ready", ready);
      t.m_128379_("Releasing", releasing);
      t.m_128379_("Emergency", emergency);
      return t;
    }
  }

  /**
   * Insertion order is kept, so saving and ticking visit occupants in the order they were stored.
   */
  private final Map<UUID, Occupant> occupants = new LinkedHashMap<>();
  /**
   * Outer key is the position in long form; the inner map gives each reserving entity's expiry
   * game time. Reservations are not written by the save method, so they don't survive a reload.
   */
  private final Map<Long, Map<UUID, Long>> reservations = new HashMap<>();

  public static HoneyhornHives get(ServerLevel level) {
    return level.m_8895_().m_164861_(HoneyhornHives::load, HoneyhornHives::new, NAME);
  }

  public static HoneyhornHives load(CompoundTag tag) {
    HoneyhornHives data = new HoneyhornHives();
    for (Tag value : tag.m_128437_("Occupants", 10)) {
      CompoundTag t = (CompoundTag) value;
      CompoundTag entity = t.m_128469_("Entity");
      // Entries missing the entity UUID, hive or token are dropped. putIfAbsent keeps only the
      // first entry for a repeated entity UUID.
      if (!entity.m_128403_("UUID") || !t.m_128403_("Hive") || !t.m_128403_("Token"))
        continue;
      Occupant o = new Occupant();
      o.pos = BlockPos.m_122022_(t.m_128454_("Pos"));
      o.hive = t.m_128342_("Hive");
      o.token = t.m_128342_("Token");
      o.entity = entity.m_6426_();
      o.ready = t.m_128454_("Ready");
      o.releasing = t.m_128471_("Releasing");
      o.emergency = t.m_128471_("Emergency");
      data.occupants.putIfAbsent(entity.m_128342_("UUID"), o);
    }
    return data;
  }

  @Override
  public CompoundTag m_7176_(CompoundTag tag) {
    ListTag list = new ListTag();
    occupants.values().forEach(o -> list.add(o.tag()));
    tag.m_128365_("Occupants", list);
    return tag;
  }

  public int count(BlockPos pos) {
    return (int) occupants.values().stream().filter(o -> o.pos.equals(pos)).count();
  }

  private void prune(ServerLevel level) {
    // An expiry equal to the current game time already counts as expired, which matches reserved's
    // strict greater-than test.
    reservations.values().forEach(map -> map.entrySet().removeIf(entry -> entry.getValue() <= level.m_46467_()));
    reservations.entrySet().removeIf(entry -> entry.getValue().isEmpty());
  }

  /**
   * Renewing an existing reservation skips the capacity check. A new one needs occupants plus live
   * reservations below HIVE_SLOTS, e.g. with 3 slots, 2 occupants and 1 reservation already fill
   * it and the call returns false.
   */
  public boolean reserve(HybridEntity e, BlockPos pos) {
    ServerLevel level = (ServerLevel) e.m_9236_();
    prune(level);
    if (!validHive(level, pos))
      return false;
    Map<UUID, Long> map = reservations.computeIfAbsent(pos.m_121878_(), p -> new HashMap<>());
    if (map.containsKey(e.m_20148_())) {
      map.put(e.m_20148_(), level.m_46467_() + 240);
      return true;
    }
    if (count(pos) + map.size() >= HybridAbilityConfig.HIVE_SLOTS.get())
      return false;
    map.put(e.m_20148_(), level.m_46467_() + 240);
    return true;
  }

  public boolean reserved(HybridEntity e, BlockPos pos) {
    Map<UUID, Long> map = reservations.get(pos.m_121878_());
    // An absent entry reads as expiry 0, which never exceeds the current time.
    return map != null && map.getOrDefault(e.m_20148_(), 0L) > e.m_9236_().m_46467_();
  }

  public void unreserve(UUID id) {
    reservations.values().forEach(map -> map.remove(id));
  }

  public static boolean validHive(ServerLevel level, BlockPos pos) {
    return level.m_46805_(pos) && level.m_8055_(pos).m_60734_() instanceof BeehiveBlock
        && level.m_7702_(pos) instanceof BeehiveBlockEntity;
  }

  /**
   * Fails unless the hive is valid, this entity holds a live reservation, it isn't already stored
   * and a slot is free.
   */
  public boolean store(HybridEntity e, BlockPos pos) {
    ServerLevel level = (ServerLevel) e.m_9236_();
    if (!validHive(level, pos) || !reserved(e, pos) || occupants.containsKey(e.m_20148_())
        || count(pos) >= HybridAbilityConfig.HIVE_SLOTS.get())
      return false;
    BeehiveBlockEntity hive = (BeehiveBlockEntity) level.m_7702_(pos);
    // The identity is created once per hive and then reused by later occupants, which is what
    // sameHive compares against.
    if (!hive.getPersistentData().m_128403_(IDENTITY))
      hive.getPersistentData().m_128362_(IDENTITY, UUID.randomUUID());
    hive.m_6596_();
    CompoundTag full = new CompoundTag();
    // If the entity refuses to save, nothing is recorded and the entity stays in the world.
    if (!e.m_20223_(full))
      return false;
    Occupant o = new Occupant();
    o.pos = pos.m_7949_();
    o.hive = hive.getPersistentData().m_128342_(IDENTITY);
    o.token = UUID.randomUUID();
    o.entity = full;
    o.ready = level.m_46467_() + HybridAbilityConfig.HIVE_REST.get();
    occupants.put(e.m_20148_(), o);
    unreserve(e.m_20148_());
    // The record is persisted before the entity is removed, so the occupant is never only in
    // memory while the entity is gone.
    persist(level);
    e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
    return true;
  }

  /**
   * Marks this data dirty and then calls m_78151_ on the level's data storage instead of waiting
   * for the regular save.
   */
  private void persist(ServerLevel level) {
    this.m_77762_();
    level.m_8895_().m_78151_();
  }

  private boolean sameHive(ServerLevel level, Occupant o) {
    return validHive(level, o.pos) && level.m_7702_(o.pos).getPersistentData().m_128403_(IDENTITY)
        && o.hive.equals(level.m_7702_(o.pos).getPersistentData().m_128342_(IDENTITY));
  }

  /**
   * Starts two blocks in front of the hive's facing, or south of it if the hive is no longer
   * valid. It scans square rings of radius 0 up to 6, or 12 in an emergency, and each ring from 8
   * below to 4 above. The first supported point wins, so nearer rings and lower heights come
   * first.
   */
  static Vec3 exit(HybridEntity e, BlockPos hive, boolean emergency) {
    Direction front = validHive((ServerLevel) e.m_9236_(), hive)
        ? e.m_9236_().m_8055_(hive).m_61143_(BeehiveBlock.f_49563_)
        : Direction.SOUTH;
    BlockPos start = hive.m_5484_(front, 2);
    int radius = emergency ? 12 : 6;
    for (int r = 0; r <= radius; r++)
      for (int y = -8; y <= 4; y++)
        for (int x = -r; x <= r; x++)
          for (int z = -r; z <= r; z++) {
            if (Math.max(Math.abs(x), Math.abs(z)) != r)
              continue;
            Vec3 feet = Vec3.m_82539_(start.m_7918_(x, y, z));
            if (HybridAbilityWorld.supported(e, feet, .20D))
              return feet;
          }
    // Emergency fallback: points 1 to 12 blocks out on each horizontal side and 1 to 8 blocks up
    // that only need to be clear, not supported.
    if (emergency)
      for (int r = 1; r <= 12; r++)
        for (int y = 1; y <= 8; y++)
          for (Direction side : Direction.Plane.HORIZONTAL) {
            Vec3 air = Vec3.m_82539_(hive.m_5484_(side, r).m_6630_(y));
            if (HybridAbilityWorld.clear(e, air, .20D))
              return air;
          }
    return null;
  }

  public boolean release(ServerLevel level, UUID id, boolean emergency) {
    Occupant o = occupants.get(id);
    // An unloaded hive chunk or a missing record returns false, and tick retries later.
    if (o == null || !level.m_46805_(o.pos))
      return false;
    Entity existing = level.m_8791_(id);
    if (existing != null) {
      // A live entity carrying this occupant's token means an earlier release already spawned it,
      // so only the record is dropped. Any other live copy is removed before respawning.
      if (o.releasing && existing.getPersistentData().m_128403_(RELEASE)
          && o.token.equals(existing.getPersistentData().m_128342_(RELEASE))) {
        occupants.remove(id);
        persist(level);
        return true;
      }
      existing.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
    }
    HybridEntity pet = HybridRegistry.ENTITIES.get(HybridKind.HONEYHORN).get().m_20615_(level);
    pet.m_20258_(o.entity.m_6426_());
    pet.abilities().cancel();
    pet.setHiveDimensions(1, 1F);
    Vec3 point = exit(pet, o.pos, emergency);
    if (point == null)
      return false;
    pet.m_146884_(point);
    pet.m_20256_(Vec3.f_82478_);
    pet.m_20242_(true);
    pet.abilities().cooldown(HybridAbilities.HIVE, HybridAbilityConfig.HIVE_COOLDOWN.get());
    // The token and the releasing flag are saved before the spawn. If the spawn fails, the record
    // stays with releasing set, so tick retries it and joining admits only this tagged copy.
    pet.getPersistentData().m_128362_(RELEASE, o.token);
    o.releasing = true;
    persist(level);
    if (!level.m_7967_(pet))
      return false;
    level.m_7726_().m_8419_(true);
    occupants.remove(id);
    persist(level);
    return true;
  }

  public void tick(ServerLevel level) {
    prune(level);
    // Iterates a copy of the keys because release removes entries from occupants.
    for (UUID id : new ArrayList<>(occupants.keySet())) {
      Occupant o = occupants.get(id);
      if (!level.m_46805_(o.pos))
        continue;
      boolean broken = o.emergency || !sameHive(level, o);
      // Checks the 27 positions of the 3 by 3 by 3 cube around the hive for either of two block
      // types; any hit counts as broken.
      for (BlockPos p : BlockPos.m_121940_(o.pos.m_7918_(-1, -1, -1), o.pos.m_7918_(1, 1, 1)))
        if (level.m_46805_(p) && (level.m_8055_(p).m_60713_(Blocks.f_50083_) || level.m_8055_(p).m_60713_(Blocks.f_50084_)))
          broken = true;
      // rested occupants only leave by day and in clear weather
      if (broken || o.releasing || (level.m_46467_() >= o.ready && !level.m_46462_() && !level.m_46471_()))
        release(level, id, broken || level.m_46467_() >= o.ready + 200);
    }
  }

  /**
   * Flags every occupant at the position, then persists once if any changed.
   */
  private void disturbed(ServerLevel level, BlockPos pos) {
    boolean changed = false;
    for (Occupant o : occupants.values())
      if (o.pos.equals(pos)) {
        o.emergency = true;
        changed = true;
      }
    if (changed)
      persist(level);
  }

  /**
   * Lowest priority runs after other handlers. Since receiveCanceled isn't set, a break another
   * handler canceled never reaches this.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void broken(BlockEvent.BreakEvent event) {
    if (event.getLevel() instanceof ServerLevel level)
      get(level).disturbed(level, event.getPos());
  }

  @SubscribeEvent
  public static void explosion(ExplosionEvent.Detonate event) {
    if (event.getLevel() instanceof ServerLevel level)
      for (BlockPos pos : event.getAffectedBlocks())
        get(level).disturbed(level, pos);
  }

  @SubscribeEvent
  public static void tickLevel(TickEvent.LevelTickEvent event) {
    // Runs at the end phase on game times divisible by 20.
    if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level && level.m_46467_() % 20 == 0)
      get(level).tick(level);
  }

  @SubscribeEvent
  public static void joining(EntityJoinLevelEvent event) {
    if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof HybridEntity e))
      return;
    Occupant o = get(level).occupants.get(e.m_20148_());
    // Cancels the join of any HybridEntity that has an occupant record, unless it is the released
    // copy carrying the matching token. This stops a stored pet from also returning as a loaded
    // duplicate.
    if (o != null && (!o.releasing || !e.getPersistentData().m_128403_(RELEASE)
        || !o.token.equals(e.getPersistentData().m_128342_(RELEASE))))
      event.setCanceled(true);
  }
}
