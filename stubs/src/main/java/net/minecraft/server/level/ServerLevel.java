// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a server level that ticks, finds
// entities by UUID, keeps saved data and lets its players sleep through the night.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage storage = new DimensionDataStorage(new HashMap<>());
    private final ServerChunkCache chunks = new ServerChunkCache(storage);

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public ServerLevel m_6018_() { return this; }
    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public ServerChunkCache m_7726_() { return chunks; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    public void m_8615_(long time) { m_6106_().m_6247_(time); }

    public Entity m_8791_(UUID id) {
        for (Entity entity : entities) if (entity.m_20148_().equals(id)) return entity;
        return null;
    }

    /** Particles only reach watching players, and none watch here. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    public void m_8793_(BooleanSupplier hasTime) {
        // Posts the level tick events itself; in the game the server fires them around this
        // method, so a direct call there posts none.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        // Once every player has slept 100 ticks, the night passes to the next morning and they wake.
        List<Player> players = entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
        // Every player in the level must sleep here; the game counts only the share its
        // sleeping-percentage rule asks for, leaves out spectators and also clears rain when its
        // weather rule allows.
        if (!players.isEmpty() && players.stream().allMatch(player -> player.m_5803_() && player.m_36318_() >= 100)) {
            m_8615_(m_46468_() + 24000L - m_46468_() % 24000L);
            players.forEach(Player::m_5796_);
        }
        tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
