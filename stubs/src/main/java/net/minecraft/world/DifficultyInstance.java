// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: the local difficulty of a spawn.
package net.minecraft.world;

public class DifficultyInstance {
}
