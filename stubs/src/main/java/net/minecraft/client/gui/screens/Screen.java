// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: an open screen takes the input.
package net.minecraft.client.gui.screens;

public class Screen {
}
