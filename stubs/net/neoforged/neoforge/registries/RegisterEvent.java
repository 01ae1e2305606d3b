// Stand-in for NeoForge's registration event, posted on the mod bus once the mod is constructed;
// what is registered goes into the server's registry, by id.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

import java.util.Map;
import java.util.function.Supplier;

public class RegisterEvent extends Event {
    private final Map<ResourceLocation, Object> registry;

    public RegisterEvent(Map<ResourceLocation, Object> registry) {
        this.registry = registry;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        // Ignores registryKey; NeoForge registers only into the event's own registry.
        registry.put(name, valueSupplier.get());
    }
}
