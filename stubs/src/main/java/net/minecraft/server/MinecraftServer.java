// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the server holding the levels.
package net.minecraft.server;

public class MinecraftServer {
}
