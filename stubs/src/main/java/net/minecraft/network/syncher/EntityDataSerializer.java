// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: writes and reads one
// kind of synced value.
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    void m_6856_(FriendlyByteBuf buffer, T value);

    T m_6709_(FriendlyByteBuf buffer);

    static <T> EntityDataSerializer<T> m_238095_(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return new EntityDataSerializer<>() {
            @Override public void m_6856_(FriendlyByteBuf buffer, T value) { writer.accept(buffer, value); }
            @Override public T m_6709_(FriendlyByteBuf buffer) { return reader.apply(buffer); }
        };
    }
}
