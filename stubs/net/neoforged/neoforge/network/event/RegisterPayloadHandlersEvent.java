// Stand-in for NeoForge's payload registration event, posted on the mod bus after common setup.
package net.neoforged.neoforge.network.event;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.Map;

public class RegisterPayloadHandlersEvent extends Event {
    private final Map<ResourceLocation, PayloadRegistrar.Registration<?>> registrations;

    public RegisterPayloadHandlersEvent(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registrations) {
        this.registrations = registrations;
    }

    /** The stand-in has one protocol version, so the version is not kept. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(registrations);
    }
}
