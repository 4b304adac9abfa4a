// Stand-in for Minecraft's net.minecraft.core.Registry: only named as the type of registry keys here.
package net.minecraft.core;

public interface Registry<T> {
}
