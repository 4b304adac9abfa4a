// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    /**
     * Uses one empty container and hands out the filled one: as the new hand stack when the last
     * container went, else into the inventory (or dropped). A creative player keeps the container
     * and gets one filled item only if it has none.
     */
    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        if (player.m_150110_().f_35937_) {
            if (!player.m_150109_().m_36063_(filled)) player.m_150109_().m_36054_(filled);
            return empty;
        }
        empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }

    private ItemUtils() {}
}
