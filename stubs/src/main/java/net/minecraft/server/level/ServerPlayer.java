// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player in a server level; it is
// creative while its abilities allow instant building.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    @Override public boolean m_5833_() { return false; }
    @Override public boolean m_7500_() { return m_150110_().f_35937_; }
}
