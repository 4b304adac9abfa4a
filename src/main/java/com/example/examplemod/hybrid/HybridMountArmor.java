/*
 * Manages armor worn by hybrid mounts in the chest equipment slot for a fixed set of kinds.
 * interact() puts on, swaps or takes off the armor item for the owning player, refresh() turns the
 * worn item into an armor attribute modifier keyed by one constant UUID, and drop() releases it as
 * an item. material() maps the three accepted items to a name that texture() combines with the
 * kind id.
 */
package com.example.examplemod.hybrid;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class HybridMountArmor {
    private static final Set<HybridKind> SUPPORTED = Collections.unmodifiableSet(EnumSet.of(HybridKind.STABLE_HOUND, HybridKind.ROOSTERSTEED, HybridKind.TROTTERSTEED, HybridKind.RAMSTEED, HybridKind.BOVINESTEED, HybridKind.HARESTEED, HybridKind.MEOWSTEED, HybridKind.BUZZHOWL, HybridKind.HONEYHORN, HybridKind.WOOLFANG, HybridKind.CLUCKCLAW, HybridKind.SHELLRAM, HybridKind.HUSHHARE, HybridKind.SILKBEAK));
    private static final UUID ARMOR_BONUS = UUID.fromString("1ad618b0-8d17-4f34-a7bd-114b96f4c439");

    public static Set<HybridKind> supportedKinds() { return SUPPORTED; }

    public static boolean supported(HybridKind kind) { return SUPPORTED.contains(kind); }

    @Nullable
    public static String material(ItemStack stack) {
        if (stack.m_150930_(Items.f_42651_)) return "iron";
        if (stack.m_150930_(Items.f_42652_)) return "gold";
        if (stack.m_150930_(Items.f_42653_)) return "diamond";
        return null;
    }

    public static ResourceLocation geometry(HybridKind kind) { return new ResourceLocation("crossbreed", "geo/entity/armor/" + kind.id + "_armor.geo.json"); }

    @Nullable
    public static ResourceLocation texture(HybridEntity entity) {
        String material = material(entity.m_6844_(EquipmentSlot.CHEST));
        // For example a HONEYHORN wearing the f_42652_ item gives
        // crossbreed:textures/entity/armor/honeyhorn_armor_gold.png; unsupported kinds, m_6162_()
        // entities and other items give null.
        return supported(entity.getKind()) && !entity.m_6162_() && material != null ? new ResourceLocation("crossbreed", "textures/entity/armor/" + entity.getKind().id + "_armor_" + material + ".png") : null;
    }

    public static ItemStack equipped(HybridEntity entity) { ItemStack stack = entity.m_6844_(EquipmentSlot.CHEST); return supported(entity.getKind()) && material(stack) != null ? stack : ItemStack.f_41583_; }

    static void refresh(HybridEntity entity) {
        if (entity.m_9236_().f_46443_ || entity.getKind() == null) return;
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22284_);
        if (attribute == null) return;
        // Removing the modifier by its UUID before adding it again keeps repeated calls from
        // stacking bonuses and leaves no bonus once the armor is gone.
        attribute.m_22120_(ARMOR_BONUS);
        ItemStack stack = equipped(entity);
        if (stack.m_41619_()) return;
        // Worn armor never drops on death through the normal equipment chance
        entity.m_21409_(EquipmentSlot.CHEST, 0.0f);
        // The cast assumes each item material() accepts is a HorseArmorItem; the bonus is skipped
        // while m_6162_() holds, though the drop chance above is still set.
        if (!entity.m_6162_()) attribute.m_22118_(new AttributeModifier(ARMOR_BONUS, "Hybrid mount armor", ((HorseArmorItem) stack.m_41720_()).m_41368_(), AttributeModifier.Operation.ADDITION));
    }

    static InteractionResult interact(HybridEntity entity, Player player, InteractionHand hand) {
        if (!supported(entity.getKind()) || !entity.getKind().rideable() || entity.m_6162_() || !entity.m_6084_() || !entity.m_21824_() || !entity.m_21830_(player) || player.m_5833_()) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // Taking armor off needs an empty hand, m_36341_() and armor already worn; otherwise the
        // held item must be one of the three armor items.
        boolean remove = held.m_41619_() && player.m_36341_() && !equipped(entity).m_41619_();
        if (!remove && material(held) == null) return InteractionResult.PASS;
        if (entity.m_9236_().f_46443_) return InteractionResult.m_19078_(true);
        // The old chest item is copied before the slot is overwritten so it can still be handed
        // back.
        ItemStack old = entity.m_6844_(EquipmentSlot.CHEST).m_41777_();
        if (!remove && ItemStack.m_150942_(old, held)) return InteractionResult.SUCCESS;
        entity.m_8061_(EquipmentSlot.CHEST, remove ? ItemStack.f_41583_ : held.m_255036_(1));
        if (remove) {
            // Only a single item goes into the slot; removed armor goes to the hand, or with
            // f_35937_ set to the inventory and then m_36176_; a swap hands back
            // ItemUtils.m_41813_'s result.
            if (!player.m_150110_().f_35937_) player.m_21008_(hand, old);
            else if (!player.m_150109_().m_36063_(old) && !player.m_150109_().m_36054_(old)) player.m_36176_(old, false);
        } else if (!old.m_41619_()) player.m_21008_(hand, ItemUtils.m_41813_(held, player, old));
        else if (!player.m_150110_().f_35937_) held.m_41774_(1);
        entity.m_5496_(SoundEvents.f_11973_, 0.5f, 1.0f);
        return InteractionResult.m_19078_(entity.m_9236_().f_46443_);
    }

    static void drop(HybridEntity entity) {
        // Copied before the slot is cleared; the item is spawned only when
        // EnchantmentHelper.m_44924_ is false, otherwise it is discarded.
        ItemStack stack = equipped(entity).m_41777_();
        if (stack.m_41619_()) return;
        entity.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        if (!EnchantmentHelper.m_44924_(stack)) entity.m_19983_(stack);
    }

    private HybridMountArmor() { }
}
