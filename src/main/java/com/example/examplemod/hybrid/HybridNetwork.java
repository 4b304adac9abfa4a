/*
 * Registers one player-to-server message with no payload that asks the server to make the sender's
 * mount attack; both acceptance checks compare against version "1", and register() must run before
 * AttackRequest is sent.
 */
package com.example.examplemod.hybrid;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class HybridNetwork {
    private static final String VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("crossbreed", "hybrid_controls"), () -> VERSION, VERSION::equals, VERSION::equals);
    /**
     * The handler runs on the main thread and acts only if the sender exists and its m_20202_() is
     * a HybridEntity; the packet is marked handled either way.
     */
    public static void register() { CHANNEL.messageBuilder(AttackRequest.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((message, buffer) -> { }).decoder(buffer -> new AttackRequest()).consumerMainThread((message, context) -> { ServerPlayer player = context.get().getSender(); if (player != null && player.m_20202_() instanceof HybridEntity hybrid) hybrid.requestRiderAttack(player); context.get().setPacketHandled(true); }).add(); }
    public record AttackRequest() { }
    private HybridNetwork() { }
}
