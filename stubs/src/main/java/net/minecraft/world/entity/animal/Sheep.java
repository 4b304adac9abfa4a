// Stand-in for Minecraft's net.minecraft.world.entity.animal.Sheep: a parent species, fed wheat.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }
    /**
     * The partner is ignored, so unlike Minecraft the lamb gets no wool colour mixed from its
     * parents.
     */
    @Override public Sheep m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20520_.m_20615_(level); }
}
