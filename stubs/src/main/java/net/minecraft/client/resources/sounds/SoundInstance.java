// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: a sound the client plays.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    /** Whether it may start at zero volume. */
    default boolean m_7784_() { return false; }

    /** Whether it may play now. */
    default boolean m_7767_() { return true; }
}
