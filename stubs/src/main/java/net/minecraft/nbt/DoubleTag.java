// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: a double in a list, as positions are saved.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    public double m_7061_() { return value; }
    @Override public byte m_7060_() { return 6; }
    @Override public Tag m_6426_() { return this; }
}
