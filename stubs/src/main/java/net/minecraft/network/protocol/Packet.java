// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a message written to a buffer.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
    void m_5779_(FriendlyByteBuf buffer);
}
