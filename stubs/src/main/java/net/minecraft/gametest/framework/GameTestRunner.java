// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestRunner: runs one test function in a
// fresh server level with its structure's corner at the origin or a given corner, ticking the level
// until the test passes, throws or reaches its tick limit.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class GameTestRunner {
    /** Null when the test passed, else why it failed. */
    public static String run(TestFunction test) {
        return run(test, BlockPos.f_121853_);
    }

    /** The same with the structure's corner placed at corner. */
    public static String run(TestFunction test, BlockPos corner) {
        ServerLevel level = new ServerLevel(new MinecraftServer());
        GameTestHelper helper = new GameTestHelper(level, corner);
        try {
            test.function().accept(helper);
            for (long tick = 1; tick <= test.maxTicks() && !helper.passed; tick++) {
                level.m_8793_(() -> true);
                helper.run(tick);
            }
            return helper.passed ? null : "timed out after " + test.maxTicks() + " ticks";
        } catch (Throwable failure) {
            return failure.toString();
        }
    }

    private GameTestRunner() {}
}
