// Stand-in for NeoForge's data attachment type: how to make an attachment's default value.
package net.neoforged.neoforge.attachment;

import net.neoforged.neoforge.common.util.INBTSerializable;

import java.util.function.Supplier;

/**
 * Keeps only how to make the default value, with no serializer, copy-on-death or other builder
 * options that NeoForge's type has.
 */
public class AttachmentType<T> {
    final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue);
        }
    }
}
