// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: the client's key mappings.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public static final List<Object> MAPPINGS = new ArrayList<>();
}
