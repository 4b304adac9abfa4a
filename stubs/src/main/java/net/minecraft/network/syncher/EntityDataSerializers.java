// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the codecs in id order.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    public static final EntityDataSerializer<Byte> f_135027_ = register(EntityDataSerializer.m_238095_(
            (buffer, value) -> buffer.writeByte(value), FriendlyByteBuf::readByte));
    public static final EntityDataSerializer<Integer> f_135028_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_));
    public static final EntityDataSerializer<Float> f_135029_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat));
    public static final EntityDataSerializer<String> f_135030_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_));
    public static final EntityDataSerializer<ItemStack> f_135033_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_));
    public static final EntityDataSerializer<Boolean> f_135035_ = register(EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean));
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = register(EntityDataSerializer.m_238095_(
            (buffer, value) -> {
                buffer.writeBoolean(value.isPresent());
                value.ifPresent(buffer::m_130077_);
            }, buffer -> buffer.readBoolean() ? Optional.of(buffer.m_130259_()) : Optional.empty()));

    private static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> serializer) {
        SERIALIZERS.add(serializer);
        return serializer;
    }

    public static int m_135052_(EntityDataSerializer<?> serializer) { return SERIALIZERS.indexOf(serializer); }
    public static EntityDataSerializer<?> m_135048_(int id) { return SERIALIZERS.get(id); }

    private EntityDataSerializers() {}
}
