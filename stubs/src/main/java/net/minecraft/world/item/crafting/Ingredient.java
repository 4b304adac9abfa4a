// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: a set of accepted items.
package net.minecraft.world.item.crafting;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final Set<Item> items;

    private Ingredient(Set<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(stack -> !stack.m_41619_()).map(ItemStack::m_41720_).collect(Collectors.toSet()));
    }

    /**
     * An empty ingredient rejects every stack here, but in the game an empty ingredient accepts an
     * empty stack.
     */
    @Override public boolean test(ItemStack stack) { return stack != null && items.contains(stack.m_41720_()); }
}
