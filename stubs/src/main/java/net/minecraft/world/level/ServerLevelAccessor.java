// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor: access to a server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    ServerLevel m_6018_();
}
