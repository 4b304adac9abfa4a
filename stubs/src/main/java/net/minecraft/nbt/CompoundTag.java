// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named NBT values with their types.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** A primitive, string or int array value; type ids follow the game's NBT ids. */
    private record Value(byte type, Object value) implements Tag {
        @Override public byte m_7060_() { return type; }
        @Override public Tag m_6426_() { return value instanceof int[] array ? new Value(type, array.clone()) : this; }
        Number number() { return value instanceof Number n ? n : 0; }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** Type 99 accepts any number, as in the game. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.m_7060_() == type || type == 99 && tag.m_7060_() >= 1 && tag.m_7060_() <= 6);
    }

    private Number number(String key) { return tags.get(key) instanceof Value v ? v.number() : 0; }

    public void m_128344_(String key, byte value) { tags.put(key, new Value((byte) 1, value)); }
    public void m_128405_(String key, int value) { tags.put(key, new Value((byte) 3, value)); }
    public void m_128356_(String key, long value) { tags.put(key, new Value((byte) 4, value)); }
    public void m_128350_(String key, float value) { tags.put(key, new Value((byte) 5, value)); }
    public void m_128347_(String key, double value) { tags.put(key, new Value((byte) 6, value)); }
    public void m_128359_(String key, String value) { tags.put(key, new Value((byte) 8, value)); }
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new Value((byte) 11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public byte m_128445_(String key) { return number(key).byteValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof String s ? s : "";
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = (int[]) ((Value) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == elementType)) return list;
        return new ListTag();
    }

    /** Copies the other tag's values in, merging nested compounds. */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag inner && tags.get(key) instanceof CompoundTag mine) mine.m_128391_(inner);
            else tags.put(key, tag.m_6426_());
        });
        return this;
    }

    /**
     * UUID values hold int arrays, which this record compares by identity, so a copy holding a
     * UUID is not equal to its original; the game compares int arrays by content.
     */
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the Java map form, not the game's SNBT text such as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
