// Stand-in for Minecraft's net.minecraft.world.entity.animal.Rabbit: a parent species, fed dandelions,
// carrots or golden carrots.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_41939_) || stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42677_);
    }

    /**
     * No variant is passed on here, unlike the game's parent-based choice.
     */
    @Override public Rabbit m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20517_.m_20615_(level); }
}
