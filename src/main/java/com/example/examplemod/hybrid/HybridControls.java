/*
 * Provides a client-only key binding, defaulting to C, that asks the server for a mount attack.
 * Registration adds the key on the mod bus. At the end phase of each client tick, every queued
 * press is drained and turned into one AttackRequest when no screen is open and the player rides a
 * hybrid whose kind is defensive.
 */
package com.example.examplemod.hybrid;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "crossbreed", value = Dist.CLIENT)
public final class HybridControls {
    public static final KeyMapping ATTACK = new KeyMapping("key.crossbreed.mount_attack",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            "key.categories.crossbreed");

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // The loop drains all presses buffered since the last tick. A press that fails the checks
        // is still consumed and simply dropped, so it cannot fire later.
        while (ATTACK.m_90859_()) {
            if (client.f_91080_ != null
                    || client.f_91074_ == null
                    || client.f_91074_.m_5833_()
                    || !(client.f_91074_.m_20202_() instanceof HybridEntity hybrid)
                    || !hybrid.getKind().defensive()) {
                continue;
            }
            HybridNetwork.CHANNEL.sendToServer(new HybridNetwork.AttackRequest());
        }
    }

    @Mod.EventBusSubscriber(modid = "crossbreed", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(ATTACK);
        }
    }

    private HybridControls() {
    }
}
