// Stand-in for Forge's net.minecraftforge.network.NetworkHooks. Nothing crosses a network in the
// stand-in, so no spawn packet is made.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return null; }

    private NetworkHooks() {}
}
