// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client with its player, level, open screen,
// sounds and item renderer; each client tick posts Forge's ClientTickEvent around the sounds' tick.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public ClientLevel f_91073_;
    private final SoundManager sounds = new SoundManager();
    private final ItemRenderer items = new ItemRenderer();

    public static Minecraft m_91087_() { return INSTANCE; }

    public SoundManager m_91106_() { return sounds; }
    public ItemRenderer m_91291_() { return items; }
    /** Nothing pauses the stand-in's client. */
    public boolean m_91104_() { return false; }

    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        sounds.m_120389_(m_91104_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
