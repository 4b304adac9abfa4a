// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper. Stacks here carry
// enchantments only as Enchantments tags.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    public static boolean m_44924_(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128437_("Enchantments", 10).stream()
                .anyMatch(tag -> ((CompoundTag) tag).m_128461_("id").equals("minecraft:vanishing_curse"));
    }

    private EnchantmentHelper() {}
}
