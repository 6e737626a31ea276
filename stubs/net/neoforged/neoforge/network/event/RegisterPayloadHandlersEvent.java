// Stand-in for NeoForge's RegisterPayloadHandlersEvent: mod-bus event where mods register their payload types, codecs and handlers.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** Starts a fresh registration round: payloads registered by an earlier load in this JVM are forgotten. */
    public RegisterPayloadHandlersEvent() {
        PayloadRegistrar.clear();
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
