// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the level the client shows.
// The stand-in has one world for both sides, so it holds whatever entities are added to it.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() { return List.copyOf(entities); }
}
