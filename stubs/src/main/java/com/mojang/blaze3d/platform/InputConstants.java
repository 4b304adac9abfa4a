// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: input keys by type and code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public record Key(Type type, int value) {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key m_84895_(int code) { return new Key(this, code); }
    }

    private InputConstants() {}
}
