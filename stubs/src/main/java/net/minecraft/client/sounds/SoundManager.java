// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: keeps the sounds playing and ticks
// the tickable ones. Nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /** A sound that may not play now is dropped. */
    public void m_120367_(SoundInstance sound) {
        if (sound.m_7767_() && !playing.contains(sound)) playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) { playing.remove(sound); }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    /** Unless paused, ticks each tickable sound and drops those that stopped. */
    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (!(sound instanceof AbstractTickableSoundInstance tickable)) continue;
            tickable.m_7788_();
            if (tickable.m_7801_()) playing.remove(sound);
        }
    }

    /** Stand-in plumbing: the sounds playing now. */
    public List<SoundInstance> playing() { return List.copyOf(playing); }
}
