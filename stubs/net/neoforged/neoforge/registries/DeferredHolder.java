// Stand-in for NeoForge's deferred holder: the registered value, once registration has run.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return value;
    }

    ResourceLocation getId() {
        return id;
    }

    /**
     * Bound only by its register's event listener here, unlike NeoForge's holder, which resolves
     * its value from the registry itself.
     */
    void bind(T value) {
        this.value = value;
    }
}
