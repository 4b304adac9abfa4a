// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket: an
// entity's changed synced values.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public record ClientboundSetEntityDataPacket(int f_133143_, List<SynchedEntityData.DataValue<?>> f_133144_)
        implements Packet<ClientGamePacketListener> {
    public ClientboundSetEntityDataPacket(FriendlyByteBuf buffer) {
        this(buffer.m_130242_(), read(buffer));
    }

    private static List<SynchedEntityData.DataValue<?>> read(FriendlyByteBuf buffer) {
        List<SynchedEntityData.DataValue<?>> values = new ArrayList<>();
        for (int id = buffer.readUnsignedByte(); id != 255; id = buffer.readUnsignedByte()) {
            values.add(SynchedEntityData.DataValue.m_252860_(buffer, id));
        }
        return values;
    }

    @Override public void m_5779_(FriendlyByteBuf buffer) {
        buffer.m_130130_(f_133143_);
        f_133144_.forEach(value -> value.m_252897_(buffer));
        buffer.writeByte(255);
    }
}
