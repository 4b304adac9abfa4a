// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: mods register their
// key mappings with the client's options.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Stand-in plumbing: the mappings the client's options hold. */
    public static final List<KeyMapping> MAPPINGS = new CopyOnWriteArrayList<>();

    public void register(KeyMapping mapping) { MAPPINGS.add(mapping); }
}
