/*
 * Makes a tamed hybrid go to its sleeping owner's bed and stay there, then may drop a built-in
 * loot table's items when the owner wakes inside a narrow time-of-day window. The start check
 * finds the bed from the owner's block, tick walks to it and counts the ticks spent close by, and
 * stop decides the gift before it clears the session state. Only lastGiftDay outlives a session,
 * and save and load persist it.
 */
package com.example.examplemod.hybrid;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;

final class CluckclawBedGoal extends Goal {

    private final HybridEntity entity;
    private Player owner;
    private BlockPos bed;
    private int nearBedTicks;
    private int sleepTicks;
    private boolean active;
    /**
     * Long.MIN_VALUE marks that no gift has been given, and it can never equal a real day index.
     */
    private long lastGiftDay = Long.MIN_VALUE;

    CluckclawBedGoal(HybridEntity entity) {
        this.entity = entity;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    boolean active() { return active; }

    boolean resting() {
        // Resting begins only after 16 straight ticks close to the owner, because tick resets the
        // count whenever the hybrid drifts away.
        return active && nearBedTicks >= 16;
    }

    private boolean available() {
        return entity.m_6084_() && !entity.m_6162_() && entity.m_21824_() && !entity.m_21827_() && !entity.m_20160_()
                && !entity.m_20159_() && !entity.m_21523_() && !entity.m_20072_() && !entity.m_6060_()
                && entity.f_20916_ == 0 && !entity.abilities().threatened();
    }

    private boolean occupied() {
        // The goal is blocked by a cat in either checked state, or by another hybrid whose bed
        // goal is active, within 2 blocks of the bed.
        AABB area = new AABB(bed).m_82400_(2.0);
        return !entity.m_9236_().m_6443_(Cat.class, area, cat -> cat.m_28164_() || cat.m_28165_()).isEmpty()
                || !entity.m_9236_().m_6443_(HybridEntity.class, area, other -> other != entity && other.bedActive()).isEmpty();
    }

    @Override
    public boolean m_8036_() {
        // Starting needs an idle hybrid whose owner is a sleeping player within 10 blocks (squared
        // distance 100). Continuing allows 12 blocks (144), so the goal does not flap at the edge.
        if (!available() || entity.action() != 0 || entity.abilities().busy()
                || !(entity.m_269323_() instanceof Player player) || !player.m_5803_()
                || entity.m_20280_(player) > 100.0) {
            return false;
        }
        BlockPos pos = player.m_20183_();
        BlockState state = entity.m_9236_().m_8055_(pos);
        if (!state.m_204336_(BlockTags.f_13038_)) return false;
        owner = player;
        // Steps one block against the bed's facing from the owner's block, which targets the bed's
        // other half. If the block has no facing, it falls back to the owner's block.
        bed = state.m_61145_(BedBlock.f_54117_).map(facing -> pos.m_121945_(facing.m_122424_())).orElse(pos);
        return entity.m_9236_().m_46805_(bed) && !occupied();
    }

    @Override
    public boolean m_8045_() {
        return available() && entity.action() == 0 && owner != null
                && owner.m_6084_() && owner.m_5803_() && entity.m_20280_(owner) <= 144.0
                && bed != null && entity.m_9236_().m_46805_(bed)
                && entity.m_9236_().m_8055_(bed).m_204336_(BlockTags.f_13038_) && !occupied();
    }

    @Override
    public void m_8056_() {
        active = true;
        sleepTicks = 0;
        nearBedTicks = 0;
        moveToBed();
    }

    private void moveToBed() {
        entity.m_21573_().m_26519_(bed.m_123341_() + 0.5, bed.m_123342_() + 0.6, bed.m_123343_() + 0.5, 1.3);
    }

    /**
     * Ticking every game tick keeps nearBedTicks and the sleep sample counting real ticks.
     */
    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (!active || owner == null || bed == null) return;
        // Keeps the highest sleep counter seen, so stop can require at least 100 ticks of sleep.
        sleepTicks = Math.max(sleepTicks, owner.m_36318_());
        // Below squared distance 2.5 (about 1.6 blocks) the hybrid halts and faces the owner.
        // Otherwise the near count restarts and the path is reissued.
        if (entity.m_20280_(owner) < 2.5) {
            ++nearBedTicks;
            entity.m_21573_().m_26573_();
            entity.m_21563_().m_24960_(owner, 45.0F, 45.0F);
        } else {
            nearBedTicks = 0;
            moveToBed();
        }
    }

    @Override
    public void m_8041_() {
        boolean woke = owner != null && owner.m_6084_() && !owner.m_5803_();
        float sun = entity.m_9236_().m_46942_(1.0F);
        // For example, day time 49000 gives day 2. floorDiv keeps negative times on the earlier
        // day.
        long day = Math.floorDiv(entity.m_9236_().m_46468_(), 24000);
        if (woke && available() && nearBedTicks >= 16 && sleepTicks >= 100
                && sun > 0.77F && sun < 0.8F
                && day != lastGiftDay) {
            // The day is marked before the 70% roll, so a failed roll still uses up that day's
            // chance.
            lastGiftDay = day;
            if (entity.m_217043_().m_188501_() < 0.7F) giveGift();
        }
        active = false;
        owner = null;
        bed = null;
        sleepTicks = 0;
        nearBedTicks = 0;
        entity.m_21573_().m_26573_();
    }

    /**
     * Rolls the loot table at the hybrid's position, with the hybrid as entity context, and drops
     * each stack there. It works only on the server.
     */
    void giveGift() {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(BuiltInLootTables.f_78724_);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, entity.m_20182_())
                .m_287286_(LootContextParams.f_81455_, entity)
                .m_287235_(LootContextParamSets.f_81416_);
        table.m_287195_(params).forEach(entity::m_19983_);
    }

    void save(CompoundTag tag) { tag.m_128356_("HybridLastMorningGiftDay", lastGiftDay); }

    /**
     * Clears all transient session state and restores the gift day, falling back to the sentinel
     * when the key is absent.
     */
    void load(CompoundTag tag) {
        active = false;
        owner = null;
        bed = null;
        sleepTicks = 0;
        nearBedTicks = 0;
        lastGiftDay = tag.m_128441_("HybridLastMorningGiftDay") ? tag.m_128454_("HybridLastMorningGiftDay") : Long.MIN_VALUE;
    }
}
