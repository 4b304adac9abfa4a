// Stand-in for Minecraft's net.minecraft.world.level.storage.ServerLevelData: the level's clocks and weather.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
    long m_6793_();
    long m_6792_();
    void m_6253_(long time);
    void m_6247_(long time);
    boolean m_6533_();
    void m_5565_(boolean raining);
}
