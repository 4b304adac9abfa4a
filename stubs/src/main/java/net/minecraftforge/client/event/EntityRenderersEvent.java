// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Mods register their entity renderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
