// Stand-in for NeoForge's NeoForge class: holds the game event bus, which refuses mod-bus events as in the game.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType.getName() + " implements IModBusEvent and can only be listened to on a mod event bus, not on NeoForge.EVENT_BUS");
                }
            })
            .build();

    private NeoForge() {
    }
}
