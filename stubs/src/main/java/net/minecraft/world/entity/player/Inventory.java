// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: a player's 36 item slots; a creative
// player's inventory swallows what it has no room for.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** The first empty slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** The first slot holding the same item with room for more, or -1. */
    public int m_36050_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) return i;
        }
        return -1;
    }

    /** Fills matching stacks, then empty slots; the stack shrinks by what fit. True when all fit or a creative player's took the rest. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        if (player.m_150110_().f_35937_) stack.m_41764_(0);
        return stack.m_41619_();
    }

    public boolean m_36063_(ItemStack stack) {
        return f_35974_.stream().anyMatch(slot -> !slot.m_41619_() && ItemStack.m_150942_(slot, stack));
    }

    public int m_18947_(Item item) {
        return f_35974_.stream().filter(slot -> slot.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }
}
