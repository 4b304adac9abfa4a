// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the codecs in id order.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    public static final EntityDataSerializer<Integer> f_135028_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_));
    public static final EntityDataSerializer<ItemStack> f_135033_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_));
    public static final EntityDataSerializer<Boolean> f_135035_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean));

    private static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> serializer) {
        SERIALIZERS.add(serializer);
        return serializer;
    }

    /**
     * Ids count only the three codecs here, integer 0 through boolean 2, so they differ from the
     * game's numbering.
     */
    public static int m_135052_(EntityDataSerializer<?> serializer) { return SERIALIZERS.indexOf(serializer); }
    public static EntityDataSerializer<?> m_135048_(int id) { return SERIALIZERS.get(id); }

    private EntityDataSerializers() {}
}
