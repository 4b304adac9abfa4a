// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a ranged numeric attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue, min, max;

    public Attribute(String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double m_22082_() { return defaultValue; }
    /**
     * Clamping here matches Minecraft's ranged attributes; its plain attributes return the value
     * unchanged.
     */
    public double m_6740_(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }

    @Override public String toString() { return name; }
}
