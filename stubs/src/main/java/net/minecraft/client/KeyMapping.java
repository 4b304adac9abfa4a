// Stand-in for Minecraft's net.minecraft.client.KeyMapping (with Forge's constructor): counts the
// presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int code, String category) {
        this.key = type.m_84895_(code);
        ALL.add(this);
    }

    public InputConstants.Key getKey() { return key; }

    /** A press of the key counts once for every mapping bound to it. */
    public static void m_90835_(InputConstants.Key pressed) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(pressed)) mapping.clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
