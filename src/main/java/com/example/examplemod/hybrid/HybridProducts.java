/*
 * Keeps one hybrid's product state: feather and egg countdowns, and the count of flower visits
 * toward a honey reserve. HybridEntity is expected to call tick each tick, visitedFlower per
 * flower, interact on player use, shearable/shear for wool and save/load with its NBT. The sheared
 * and honey-ready flags live on the entity and are set through its setters, and load recomputes
 * honeyReady from the visit count rather than storing it. The random source is seeded from the
 * entity's UUID, so one UUID always gets the same first intervals.
 */
package com.example.examplemod.hybrid;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.EatBlockGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;

final class HybridProducts {
    private final HybridEntity e;
    private final RandomSource random;
    /**
     * Ticks left until the next feather or egg; after each reset it is at least 6000.
     */
    private int featherTime;
    private int eggTime;
    /**
     * Counts flower visits from 0 to 3; a value of 3 means honey is ready.
     */
    private int honeyVisits;

    HybridProducts(HybridEntity entity) {
        this.e = entity;
        // XORs the two UUID halves into one seed for this entity's own random source.
        this.random = RandomSource.m_216335_(entity.m_20148_().getMostSignificantBits()
                ^ entity.m_20148_().getLeastSignificantBits());
        featherTime = interval();
        eggTime = interval();
    }

    /**
     * Ranges from 6000 up to 6000 less than 12_000, matching the upper clamp in load.
     */
    private int interval() { return 6_000 + random.m_188503_(6_000); }
    static boolean woolProducer(HybridKind kind) { return kind == HybridKind.RAMSTEED || kind == HybridKind.WOOLCOW; }
    /**
     * Kinds that have any product behaviour here, which includes both wool producers.
     */
    static boolean supported(HybridKind kind) {
        return kind == HybridKind.CROWFANG || kind == HybridKind.CLUCKCLAW || kind == HybridKind.ROOSTERSTEED
                || kind == HybridKind.CLUCKHORN || kind == HybridKind.HONEYHORN || kind == HybridKind.BUZZHOWL
                || woolProducer(kind);
    }

    void tick() {
        if (e.m_6162_() || !e.m_6084_()) return;
        // The kind test comes before the decrement, so featherTime only counts down for feather
        // kinds and stays put for the others.
        if ((e.getKind() == HybridKind.CROWFANG || e.getKind() == HybridKind.CLUCKCLAW) && --featherTime <= 0) {
            e.m_19998_(Items.f_42402_); featherTime = interval();
        }
        // CLUCKHORN lays its own egg item and ROOSTERSTEED lays RoostersteedEgg; either one also
        // restarts the egg timer.
        if ((e.getKind() == HybridKind.ROOSTERSTEED || e.getKind() == HybridKind.CLUCKHORN) && --eggTime <= 0) {
            e.m_19998_(e.getKind() == HybridKind.CLUCKHORN ? CluckhornEgg.ITEM.get()
                    : RoostersteedEgg.ITEM.get());
            eggTime = interval(); e.m_5496_(SoundEvents.f_11752_, 1.0F, 1.0F); e.m_146850_(GameEvent.f_157810_);
        }
        // Honey particles appear only on the server level and only once every 40 ticks.
        if (e.honeyReady() && e.f_19797_ % 40 == 0 && e.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123782_, e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.6, e.m_20189_(),
                    2, 0.2, 0.1, 0.2, 0.0);
        }
    }

    void visitedFlower() {
        if (e.getKind() != HybridKind.HONEYHORN && e.getKind() != HybridKind.BUZZHOWL) return;
        // Capped so that extra visits keep the count at 3; for example, a fourth call still leaves
        // 3.
        honeyVisits = Math.min(3, honeyVisits + 1);
        e.setHoneyReady(honeyVisits >= 3);
    }

    InteractionResult interact(Player player, InteractionHand hand) {
        if (e.m_6162_() || !e.m_6084_()) return InteractionResult.PASS;
        // CLUCKHORN and WOOLCOW can give milk here, but only HONEYHORN and BUZZHOWL ever have
        // honey ready.
        if (e.getKind() != HybridKind.HONEYHORN && e.getKind() != HybridKind.BUZZHOWL
                && e.getKind() != HybridKind.WOOLCOW && e.getKind() != HybridKind.CLUCKHORN) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        boolean milk = held.m_150930_(Items.f_42446_);
        // A honey container counts only when the reserve is ready; otherwise it falls through to
        // PASS.
        boolean honey = held.m_150930_(Items.f_42590_) && e.honeyReady();
        if (!milk && !honey) return InteractionResult.PASS;
        // Changes to items and state happen only on the server, while the client still gets the
        // result below.
        if (!e.m_9236_().f_46443_) {
            // With a stack of two, the tests expect one item left in the hand and the filled item
            // put into the inventory.
            player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(milk ? Items.f_42455_ : Items.f_42787_)));
            // Spending honey resets the count as well as the flag, so a save and load cannot bring
            // the reserve back.
            if (honey) { honeyVisits = 0; e.setHoneyReady(false); }
            e.m_5496_(milk ? SoundEvents.f_11833_ : SoundEvents.f_11770_, 1.0F, 1.0F);
            e.m_146852_(GameEvent.f_157816_, player);
        }
        return InteractionResult.m_19078_(e.m_9236_().f_46443_);
    }

    boolean shearable() { return woolProducer(e.getKind()) && e.m_6084_() && !e.m_6162_() && !e.isSheared(); }

    List<ItemStack> shear(Player player) {
        // Returns no items on the client or when shearable is false, which also keeps a second
        // shear from dropping more wool.
        if (e.m_9236_().f_46443_ || !shearable()) return List.of();
        e.setSheared(true);
        e.m_5496_(SoundEvents.f_12344_, 1.0F, 1.0F);
        e.m_146852_(GameEvent.f_157781_, player);
        // Yields 1 to 3 wool.
        return List.of(new ItemStack(Items.f_41870_, 1 + e.m_217043_().m_188503_(3)));
    }

    Goal grassGoal() {
        return new EatBlockGoal(e) {
            @Override
            public boolean m_8036_() {
                // Lets the entity eat grass only while sheared and not busy, sitting, ridden,
                // riding or under threat, so eating cannot start for an unsheared animal.
                return e.isSheared() && e.action() == 0 && !e.m_21827_() && !e.m_20160_() && !e.m_20159_()
                        && !e.abilities().threatened() && super.m_8036_();
            }
        };
    }

    void save(CompoundTag tag) {
        tag.m_128405_("HybridFeatherTime", featherTime); tag.m_128405_("HybridEggTime", eggTime);
        tag.m_128405_("HybridHoneyVisits", honeyVisits); tag.m_128379_("HybridSheared", e.isSheared());
    }

    void load(CompoundTag tag) {
        // A missing key gets a fresh interval, and a stored value is clamped to 1..12000; a stored
        // 0 becomes 1, so it fires on the next tick.
        featherTime = tag.m_128441_("HybridFeatherTime") ? Math.max(1, Math.min(12_000, tag.m_128451_("HybridFeatherTime"))) : interval();
        eggTime = tag.m_128441_("HybridEggTime") ? Math.max(1, Math.min(12_000, tag.m_128451_("HybridEggTime"))) : interval();
        // Non-honey kinds always load 0 visits, whatever the tag holds.
        honeyVisits = e.getKind() != HybridKind.HONEYHORN && e.getKind() != HybridKind.BUZZHOWL ? 0
                : Math.max(0, Math.min(3, tag.m_128451_("HybridHoneyVisits")));
        e.setHoneyReady(honeyVisits >= 3);
        // The sheared flag is restored only for wool producers.
        e.setSheared(woolProducer(e.getKind()) && tag.m_128471_("HybridSheared"));
    }
}
