// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent: the vibration events the mod
// emits. No listener hears them in the stand-in.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157810_ = new GameEvent("entity_place");
    public static final GameEvent f_157816_ = new GameEvent("fluid_pickup");
    public static final GameEvent f_157781_ = new GameEvent("shear");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override public String toString() { return "GameEvent[" + name + "]"; }
}
