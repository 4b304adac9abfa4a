/*
 * Counts the looping buzz sounds that flying hybrids play near a client listener. Hybrids are
 * added to a client world at height 4 with m_6853_(false). buzzingAfter advances the server arena
 * and the client one tick at a time, then reads how many sounds the object from m_91106_ reports
 * as playing. The counts show that only the two nearby buzzing kinds loop, and that setting
 * m_6853_ true, a nap, removal or switching the client level each stops a loop.
 */
package com.example.examplemod.hybrid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.examplemod.Arena;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FlightSoundsTest {
    private final Arena arena = new Arena();
    private final Minecraft client = Minecraft.m_91087_();
    private final ClientLevel world = new ClientLevel();

    @AfterEach
    void leaveTheClient() {
        // The Minecraft object comes from a static call, so both fields are reset after each test
        // to keep this level and player out of later tests.
        client.f_91073_ = null;
        client.f_91074_ = null;
    }

    private int buzzingAfter(int ticks) {
        for (int i = 0; i < ticks; i++) {
            arena.tick(1);
            // Each server tick is followed by one client step, so sound updates see the positions
            // just computed.
            client.m_91398_();
        }
        return client.m_91106_().playing().size();
    }

    private HybridEntity flying(HybridKind kind, double x) {
        HybridEntity hybrid = HybridRegistry.ENTITIES.get(kind).get().m_20615_(world);
        hybrid.m_6034_(x, 4, 0.5);
        hybrid.m_6853_(false);
        world.m_7967_(hybrid);
        return hybrid;
    }

    @Test
    void oneBuzzLoopPlaysWhileAFlyingHybridIsUpNearby() {
        ModLoader.load(Dist.CLIENT, "com.example.examplemod");
        LocalPlayer player = new LocalPlayer(arena.level.m_7654_(), arena.level, new GameProfile(UUID.randomUUID(), "listener"));
        player.m_6034_(0.5, 1, 0.5);
        arena.level.m_7967_(player);
        client.f_91073_ = world;
        client.f_91074_ = player;
        HybridEntity buzzhowl = flying(HybridKind.BUZZHOWL, 2.5);
        HybridEntity honeyhorn = flying(HybridKind.HONEYHORN, -1.5);
        flying(HybridKind.CLUCKCLAW, 3.5);
        // Four flyers give only two loops: the Cluckclaw at x 3.5 does not buzz, and the Honeyhorn
        // at x 40.5 is out of range.
        flying(HybridKind.HONEYHORN, 40.5);
        assertEquals(2, buzzingAfter(10));
        assertEquals(2, buzzingAfter(30));
        // Setting the flag on the Buzzhowl silences it within one tick; clearing the flag starts
        // it again within ten.
        buzzhowl.m_6853_(true);
        assertEquals(1, buzzingAfter(1));
        buzzhowl.m_6853_(false);
        assertEquals(2, buzzingAfter(10));
        // A nap on the Honeyhorn stops its loop, although it stays where it is.
        honeyhorn.beginAbilityAction(HybridAbilities.NAP);
        assertEquals(1, buzzingAfter(1));
        // With the Buzzhowl removed and the Honeyhorn napping nothing plays; ending the nap brings
        // back exactly one loop.
        buzzhowl.m_146870_();
        assertEquals(0, buzzingAfter(1));
        honeyhorn.clearAbilityAction();
        assertEquals(1, buzzingAfter(10));
        // Pointing the client at a fresh ClientLevel stops the loops from the old one.
        client.f_91073_ = new ClientLevel();
        assertEquals(0, buzzingAfter(1));
    }
}
