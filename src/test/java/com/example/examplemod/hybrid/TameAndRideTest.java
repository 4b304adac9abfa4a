/*
 * Checks taming, sitting, riding, saddles and mount armour on hybrids, all driven through player
 * interactions in an Arena. tamedRamsteed is the shared setup for the mount tests. It spawns a
 * RAMSTEED, uses one stack on it and asserts that the arena player now owns it. Several checks
 * write an entity to a CompoundTag and load it into a fresh entity from HybridRegistry, to prove
 * that state survives saving.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TameAndRideTest {
    private final Arena arena = new Arena();

    private HybridEntity tamedRamsteed() {
        HybridEntity ram = arena.hybrid(HybridKind.RAMSTEED, 0.5, -4.5);
        arena.useOn(new ItemStack(Items.f_42405_), ram);
        assertTrue(ram.m_21830_(arena.player));
        return ram;
    }

    @Test
    void feedingItsFoodTamesAndTheOwnersEmptyHandTogglesSitting() {
        HybridEntity crowfang = arena.hybrid(HybridKind.CROWFANG, 0.5, -4.5);
        ItemStack wrong = new ItemStack(Items.f_42405_, 3);
        // Wrong food must give PASS, tame nothing and leave all 3 items in the stack.
        assertEquals(InteractionResult.PASS, arena.useOn(wrong, crowfang));
        assertFalse(crowfang.m_21824_());
        assertEquals(3, wrong.m_41613_());
        ItemStack beef = new ItemStack(Items.f_42579_, 3);
        // One use of beef must tame the hybrid and take exactly one of the 3, leaving 2.
        arena.useOn(beef, crowfang);
        assertTrue(crowfang.m_21824_() && crowfang.m_21830_(arena.player));
        assertEquals(2, beef.m_41613_());
        // With an empty hand the owner toggles sitting: the first use sits it down, the second
        // stands it up.
        arena.useOn(ItemStack.f_41583_, crowfang);
        assertTrue(crowfang.m_21827_());
        arena.useOn(ItemStack.f_41583_, crowfang);
        assertFalse(crowfang.m_21827_());
        // A player who is not the owner commands nothing.
        crowfang.m_21816_(UUID.randomUUID());
        arena.useOn(ItemStack.f_41583_, crowfang);
        assertFalse(crowfang.m_21827_());
        // In creative, taming uses no food.
        HybridEntity other = arena.hybrid(HybridKind.CLUCKCLAW, 3.5, -4.5);
        arena.player.m_150110_().f_35937_ = true;
        ItemStack cod = new ItemStack(Items.f_42526_);
        arena.useOn(cod, other);
        // The single cod must still be in the stack after taming.
        assertTrue(other.m_21824_() && cod.m_41613_() == 1);
    }

    @Test
    void aFlyingPetToldToSitComesDownAndStaysUntilToldToStand() {
        HybridEntity buzz = arena.hybrid(HybridKind.BUZZHOWL, 0.5, 0.5);
        buzz.m_21828_(arena.player);
        // Random-stroll goals are removed so that wandering cannot move the pet while its sitting
        // spot is checked.
        buzz.f_21345_.m_262460_(goal -> goal instanceof RandomStrollGoal);
        arena.tick(40);
        arena.useOn(ItemStack.f_41583_, buzz);
        // The owner then holds its food, which tempts a pet that is not sitting.
        arena.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41939_));
        arena.tick(20);
        // The spot is taken 20 ticks after the sit command, giving the pet time to land. Over the
        // next 200 ticks it must stay grounded and sitting, within 0.1 of that spot, and must not
        // follow the held food toward the player.
        Vec3 sat = buzz.m_20182_();
        arena.tick(200);
        assertTrue(buzz.m_20096_() && buzz.m_21827_() && buzz.m_20182_().m_82554_(sat) < 0.1 && buzz.m_20280_(arena.player) > 9);
        arena.useOn(ItemStack.f_41583_, buzz);
        arena.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        arena.tick(40);
        // After standing it up and emptying the hand, 40 ticks must lift the pet off the ground,
        // with the m_20068_ flag set and above height 1.0.
        assertTrue(!buzz.m_20096_() && buzz.m_20068_() && buzz.m_20186_() > 1.0);
    }

    @Test
    void saddledMountCarriesAndSeatsItsOwnerAndIsSteered() {
        HybridEntity ram = tamedRamsteed();
        ItemStack saddle = new ItemStack(Items.f_42450_);
        arena.useOn(saddle, ram);
        // The saddle stack must be used up, and the mount must report the saddle and show it.
        assertTrue(saddle.m_41619_() && ram.isSaddled() && HybridSaddle.visible(ram));
        arena.useOn(ItemStack.f_41583_, ram);
        // An empty-hand use on the owned, saddled mount must seat the player on it.
        assertEquals(ram, arena.player.m_20202_());
        // At each of four yaws, the rider must sit at the mount's position plus
        // HybridSaddle.horizontalOffset for that yaw, and at passengerOffset minus 0.35 in height;
        // a change to either offset must match the seating code.
        for (float yaw : new float[] {0, 90, 180, 270}) {
            ram.f_20883_ = yaw;
            ram.m_7332_(arena.player);
            Vec3 seat = HybridSaddle.horizontalOffset(HybridKind.RAMSTEED, yaw);
            assertEquals(ram.m_20185_() + seat.f_82479_, arena.player.m_20185_(), 1.0E-6);
            assertEquals(ram.m_20189_() + seat.f_82481_, arena.player.m_20189_(), 1.0E-6);
            assertEquals(ram.m_20186_() + HybridSaddle.passengerOffset(HybridKind.RAMSTEED) - 0.35, arena.player.m_20186_(), 1.0E-6);
        }
        // Facing yaw 90 is facing -x; forward input walks the mount that way.
        arena.player.m_146922_(90);
        arena.player.f_20902_ = 1.0F;
        double x = ram.m_20185_();
        arena.tick(20);
        assertEquals(90, ram.m_146908_(), 1.0E-6);
        // 20 ticks of forward input must turn the mount to yaw 90 and carry it more than 2 blocks
        // toward -x.
        assertTrue(ram.m_20185_() < x - 2, "moved to " + ram.m_20182_());
        arena.player.m_8127_();
        assertNull(arena.player.m_20202_());
        assertFalse(ram.m_20160_());
    }

    private long dropped(Item item) {
        // Adds up stack counts rather than entities, so several small drops of the same item still
        // count item by item.
        return arena.level.m_45976_(ItemEntity.class, arena.player.m_20191_().m_82400_(20)).stream()
                .filter(drop -> drop.m_32055_().m_150930_(item)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
    }

    @Test
    void mountArmourGoesOnComesOffAndGivesItsBonusToAdultsOnly() {
        HybridEntity ram = tamedRamsteed();
        // The bonuses 5, 7 and 11 pair by index with the three armour items; each use puts the
        // next armour on over the last one.
        int[] bonus = {5, 7, 11};
        Item[] armour = {Items.f_42651_, Items.f_42652_, Items.f_42653_};
        for (int i = 0; i < 3; i++) {
            ItemStack stack = new ItemStack(armour[i]);
            arena.useOn(stack, ram);
            assertTrue(ram.m_6844_(EquipmentSlot.CHEST).m_150930_(armour[i]));
            assertEquals(bonus[i], ram.m_21133_(Attributes.f_22284_), 1.0E-6);
            // The armour worn before comes back into the hand.
            assertTrue(i == 0 ? stack.m_41619_() : arena.player.m_21205_().m_150930_(armour[i - 1]));
        }
        arena.player.m_20260_(true);
        // With the m_20260_(true) flag set, an empty-hand use must take the worn armour off into
        // the hand and drop the bonus to 0.
        arena.useOn(ItemStack.f_41583_, ram);
        assertTrue(arena.player.m_21205_().m_150930_(Items.f_42653_) && ram.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertEquals(0, ram.m_21133_(Attributes.f_22284_), 1.0E-6);
        arena.player.m_20260_(false);
        arena.useOn(new ItemStack(Items.f_42653_), ram);
        CompoundTag saved = ram.m_20240_(new CompoundTag());
        HybridEntity restored = HybridRegistry.ENTITIES.get(HybridKind.RAMSTEED).get().m_20615_(arena.level);
        restored.m_20258_(saved);
        // The fresh entity must keep the bonus of 11 from the last armour put on. Setting
        // m_6863_(true) must then drop it to 0 and hide the armour texture, since only adults get
        // the bonus.
        assertEquals(11, restored.m_21133_(Attributes.f_22284_), 1.0E-6);
        restored.m_6863_(true);
        assertEquals(0, restored.m_21133_(Attributes.f_22284_), 1.0E-6);
        assertTrue(HybridMountArmor.texture(restored) == null);
    }

    @Test
    void saddleAndArmourDropExactlyOnceAndTheSaddleFlagPersists() {
        HybridEntity ram = tamedRamsteed();
        arena.useOn(new ItemStack(Items.f_42450_), ram);
        arena.useOn(new ItemStack(Items.f_42653_), ram);
        HybridEntity copy = arena.trackingCopy(ram);
        // The copy made by arena.trackingCopy must also report the saddle and show it.
        assertTrue(copy.isSaddled() && HybridSaddle.visible(copy));
        HybridEntity restored = HybridRegistry.ENTITIES.get(HybridKind.RAMSTEED).get().m_20615_(arena.level);
        restored.m_20258_(ram.m_20240_(new CompoundTag()));
        assertTrue(restored.isSaddled());
        ram.m_6469_(ram.m_269291_().m_287172_(), 1000.0F);
        ram.m_5907_();
        // After 1000 damage and m_5907_, exactly one saddle and one armour item must lie near the
        // player, with neither dropped twice.
        assertEquals(1, dropped(Items.f_42450_));
        assertEquals(1, dropped(Items.f_42653_));
        assertFalse(HybridSaddle.visible(ram));
        // Babies and kinds without a saddle never show one, whatever their flag says.
        for (HybridKind kind : List.of(HybridKind.RAMSTEED, HybridKind.WOOLCOW)) {
            HybridEntity hybrid = arena.hybrid(kind, 6, 6);
            hybrid.setSaddled(true);
            // Only RAMSTEED is made a baby while WOOLCOW stays adult, so each reason to hide the
            // saddle is tested on its own.
            hybrid.m_6863_(kind == HybridKind.RAMSTEED);
            assertFalse(HybridSaddle.visible(hybrid));
        }
    }
}
