// Stand-in for Minecraft's net.minecraft.world.entity.animal.Chicken: a parent species, fed seeds.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Lays no eggs here, unlike the game's chicken, which drops one every 6000 to 12000 ticks.
 */
public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_28263_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 4.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42404_) || stack.m_150930_(Items.f_42578_) || stack.m_150930_(Items.f_42577_) || stack.m_150930_(Items.f_42733_);
    }

    @Override public Chicken m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20555_.m_20615_(level); }
}
