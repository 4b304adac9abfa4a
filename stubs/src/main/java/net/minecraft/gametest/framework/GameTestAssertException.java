// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestAssertException: a failed check.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
