// Stand-in for Minecraft's net.minecraft.world.item.HorseArmorItem: armour points a mount gains.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    private final int protection;

    public HorseArmorItem(int protection, Properties properties) {
        super(properties);
        this.protection = protection;
    }

    public int m_41368_() { return protection; }
}
