// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: only its Output is used.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    /** Receives the items a tab shows. */
    public interface Output {
        void m_246326_(ItemLike item);
    }
}
