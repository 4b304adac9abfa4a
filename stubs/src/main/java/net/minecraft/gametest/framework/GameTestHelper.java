// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestHelper: a test's view of the level,
// in coordinates relative to its structure's corner; it schedules tasks and checks for GameTestRunner.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Runnable> checks = new ArrayList<>();
    private long tick;
    boolean passed;

    /** Stand-in plumbing: a helper for a structure whose corner is at origin. */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { return level; }
    public BlockPos m_177449_(BlockPos pos) { return origin.m_7918_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }
    public Vec3 m_177227_(Vec3 pos) { return pos.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_()); }
    public BlockState m_177232_(BlockPos pos) { return level.m_8055_(m_177449_(pos)); }
    public void m_177112_(int x, int y, int z, BlockState state) { level.m_46597_(m_177449_(new BlockPos(x, y, z)), state); }
    public void m_177107_(int x, int y, int z, Block block) { m_177112_(x, y, z, block.m_49966_()); }

    public <E extends Entity> E m_177168_(EntityType<E> type, int x, int y, int z) {
        return m_177173_(type, new Vec3(x + 0.5, y, z + 0.5));
    }

    public <E extends Entity> E m_177163_(EntityType<E> type, float x, float y, float z) {
        return m_177173_(type, new Vec3(x, y, z));
    }

    public <E extends Entity> E m_177173_(EntityType<E> type, Vec3 pos) {
        E entity = type.m_20615_(level);
        Vec3 at = m_177227_(pos);
        entity.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(entity);
        return entity;
    }

    /** A survival player standing at the corner, not added to the level. */
    public Player m_246554_() {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "test-mock-player"));
        player.m_6034_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
        return player;
    }

    /** The same as a creative player. */
    public Player m_177368_() {
        Player player = m_246554_();
        player.m_150110_().f_35937_ = true;
        return player;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void m_177412_() { passed = true; }

    /** Runs the task that many ticks after the current one: the test's own, or the running task's. */
    public void m_177306_(long ticks, Runnable task) { tasks.add(new Task(tick + ticks, task)); }
    public void m_177423_(Runnable check) { checks.add(check); }

    /** Stand-in plumbing: after the level's tick, runs the tasks that are due, in order, then every check. */
    void run(long now) {
        for (int i = 0; i < tasks.size() && !passed; i++) {
            Task task = tasks.get(i);
            if (task.due() > now) continue;
            tasks.remove(i--);
            tick = task.due();
            task.task().run();
        }
        tick = now;
        for (int i = 0; i < checks.size() && !passed; i++) checks.get(i).run();
    }

    private record Task(long due, Runnable task) {}
}
