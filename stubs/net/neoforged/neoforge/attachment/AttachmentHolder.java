// Stand-in for NeoForge's attachment holder: an entity's attachments, made on first use, and their
// NBT under the registered names, which the host saves with the player.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachmentType = type.get();
        return (T) attachments.computeIfAbsent(attachmentType, key -> attachmentType.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return (T) attachments.put(type.get(), data);
    }

    /**
     * Takes the registry of names as an argument, unlike NeoForge's holder, which looks attachment
     * types up in NeoForge's own registry itself.
     */
    public CompoundTag serializeAttachments(HolderLookup.Provider provider, Map<ResourceLocation, Object> registry) {
        CompoundTag tag = new CompoundTag();
        registry.forEach((id, entry) -> {
            if (attachments.get(entry) instanceof INBTSerializable<?> data) tag.put(id.toString(), data.serializeNBT(provider));
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag, Map<ResourceLocation, Object> registry) {
        registry.forEach((id, entry) -> {
            if (entry instanceof AttachmentType<?> type && tag.contains(id.toString())) {
                Object data = type.defaultValue.get();
                ((INBTSerializable<Tag>) data).deserializeNBT(provider, tag.get(id.toString()));
                attachments.put(type, data);
            }
        });
    }
}
