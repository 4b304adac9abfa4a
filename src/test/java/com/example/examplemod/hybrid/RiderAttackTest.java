/*
 * Presses the mod's attack key for a client rider and checks which action the ridden hybrid
 * starts. mount() binds the hybrid to the rider with m_21828_, puts f_42450_ in the rider's main
 * hand and uses it on the hybrid until m_20329_ succeeds. pressAttackKey() marks the C key and
 * runs one client tick so the mapping is read. The test shows that an open screen blocks the key,
 * a HARESTEED mount and a hybrid that is not ridden do nothing, and a rooster swing hits the
 * creature in front.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Arena;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RiderAttackTest {
    private final Arena arena = new Arena();
    private final Minecraft client = Minecraft.m_91087_();

    @AfterEach
    void leaveTheClient() {
        // The player and screen fields are reset so this rider and screen do not reach other tests
        // that use the Minecraft object.
        client.f_91074_ = null;
        client.f_91080_ = null;
    }

    private void pressAttackKey() {
        // The press goes through KeyMapping by key code, so it only takes effect if ATTACK is
        // bound to C.
        KeyMapping.m_90835_(InputConstants.Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_C));
        client.m_91398_();
    }

    private HybridEntity mount(HybridKind kind, LocalPlayer rider) {
        HybridEntity mount = arena.hybrid(kind, 0.5, 0.5);
        mount.m_21557_(true);
        mount.m_21828_(rider);
        rider.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42450_));
        mount.m_6071_(rider, InteractionHand.MAIN_HAND);
        assertTrue(rider.m_20329_(mount));
        return mount;
    }

    @Test
    void theAttackKeySendsTheRequestAndTheServerStartsTheMountsAttack() {
        ModLoader.load(Dist.CLIENT, "com.example.examplemod");
        // The client load must have registered HybridControls.ATTACK.
        assertTrue(RegisterKeyMappingsEvent.MAPPINGS.contains(HybridControls.ATTACK));
        LocalPlayer rider = new LocalPlayer(arena.level.m_7654_(), arena.level, new GameProfile(UUID.randomUUID(), "rider"));
        arena.level.m_7967_(rider);
        client.f_91074_ = rider;
        HybridEntity ram = mount(HybridKind.RAMSTEED, rider);
        // With a Screen open the press is ignored and the ram stays at action 0; closing it lets
        // the same press start CHARGE.
        client.f_91080_ = new Screen();
        pressAttackKey();
        assertEquals(0, ram.action());
        client.f_91080_ = null;
        pressAttackKey();
        assertEquals(HybridAbilities.CHARGE, ram.action());

        // After m_8127_ the rider takes the hare, whose key press leaves action 0. After another
        // m_8127_, a Cluckclaw nearby is not affected either.
        rider.m_8127_();
        HybridEntity hare = mount(HybridKind.HARESTEED, rider);
        pressAttackKey();
        assertEquals(0, hare.action());
        rider.m_8127_();
        HybridEntity cluckclaw = arena.hybrid(HybridKind.CLUCKCLAW, 3.5, 3.5);
        pressAttackKey();
        assertEquals(0, cluckclaw.action());

        // The swing goes at the nearest creature ahead, not at a nearer one behind.
        ram.m_146870_();
        HybridEntity rooster = mount(HybridKind.ROOSTERSTEED, rider);
        rooster.m_21557_(false);
        // The cow behind is 0.6 from the mount and the one ahead is 1.3, so picking by distance
        // alone would choose the one behind.
        Cow behind = arena.spawn(EntityType.f_20557_, 0.5, -0.6), ahead = arena.spawn(EntityType.f_20557_, 0.5, 1.8);
        behind.m_21557_(true);
        ahead.m_21557_(true);
        pressAttackKey();
        assertEquals(HybridAbilities.ATTACK, rooster.action());
        // Within 10 ticks only the cow ahead has lost health.
        arena.tick(10);
        assertTrue(ahead.m_21223_() < ahead.m_21233_() && behind.m_21223_() == behind.m_21233_());
    }
}
