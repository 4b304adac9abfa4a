// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: here only its save, which
// writes the level's saved data.
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerChunkCache {
    private final DimensionDataStorage storage;

    ServerChunkCache(DimensionDataStorage storage) {
        this.storage = storage;
    }

    public void m_8419_(boolean flush) { storage.m_78151_(); }
}
