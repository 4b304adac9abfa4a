// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext: how an item is shown.
package net.minecraft.world.item;

public enum ItemDisplayContext { GROUND }
