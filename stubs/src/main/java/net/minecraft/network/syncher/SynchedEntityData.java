// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: an entity's synced values,
// which a tracking copy receives as the list of values that differ from their defaults.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Ids continue from the nearest superclass that defined any, as the game numbers them. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> type = owner.getSuperclass(); type != null; type = type.getSuperclass()) {
            if (NEXT_ID.containsKey(type)) {
                id = NEXT_ID.get(type);
                break;
            }
        }
        id = Math.max(id, NEXT_ID.getOrDefault(owner, 0));
        // Ids have no cap here; the game throws once an owner's id would pass 254.
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        // Only duplicate ids are refused here; the game also rejects ids above 254 and codecs it
        // has not registered.
        if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
        items.put(accessor.id(), new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        return (DataItem<T>) items.get(accessor.id());
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            entity.m_7350_(accessor);
        }
    }

    /** Null when every value is at its default. */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> values = new ArrayList<>();
        for (DataItem<?> item : items.values()) if (!Objects.equals(item.value, item.initial)) values.add(item.value());
        return values.isEmpty() ? null : values;
    }

    @SuppressWarnings("unchecked")
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            DataItem<Object> item = (DataItem<Object>) items.get(value.f_252469_());
            // A value whose codec differs from the field's is skipped silently here; the game
            // throws an IllegalStateException instead.
            if (item != null && item.accessor.serializer() == value.f_252511_()) {
                item.value = value.f_252525_();
                entity.m_7350_(item.accessor);
            }
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initial = value;
            this.value = value;
        }

        DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), value); }
    }

    /** One value as it crosses the wire. */
    public record DataValue<T>(int f_252469_, EntityDataSerializer<T> f_252511_, T f_252525_) {
        public void m_252897_(FriendlyByteBuf buffer) {
            buffer.writeByte(f_252469_);
            buffer.m_130130_(EntityDataSerializers.m_135052_(f_252511_));
            f_252511_.m_6856_(buffer, f_252525_);
        }

        @SuppressWarnings("unchecked")
        public static DataValue<?> m_252860_(FriendlyByteBuf buffer, int id) {
            EntityDataSerializer<Object> serializer = (EntityDataSerializer<Object>) EntityDataSerializers.m_135048_(buffer.m_130242_());
            return new DataValue<>(id, serializer, serializer.m_6709_(buffer));
        }
    }
}
