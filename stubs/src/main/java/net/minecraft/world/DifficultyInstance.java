// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: the local difficulty of a spawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;

    public DifficultyInstance(float effective) {
        this.effective = effective;
    }

    public float m_19056_() { return effective; }
}
