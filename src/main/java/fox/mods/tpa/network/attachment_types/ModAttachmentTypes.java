/*
 * Declares the per-player attachment holding the cooldown flag and timer, the requests toggle and
 * the back-location list, plus the payload that copies it to the client. The attachment is built
 * as serializable, so serializeNBT and deserializeNBT handle saving and loading, and the sync
 * message reuses the same NBT form on the wire. Setters elsewhere flag changes with markSyncDirty,
 * and the tick handler in ModAttachmentEvents then sends the message and clears the flag.
 */
package fox.mods.tpa.network.attachment_types;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.platform.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachmentTypes {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "tpa");

    public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ModAttachmentTypes.ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(PlayerVariables::new).build());

    public static class PlayerVariables implements INBTSerializable<CompoundTag> {
        /**
         * Left out of the NBT, so it is neither saved nor synced; it only tells the server tick
         * handler that a packet is due.
         */
        public boolean _syncDirty = false;

        public boolean isInCooldown = false;
        /**
         * Read from the config when each instance is built, so a freshly created holder starts at
         * the configured cooldown.
         */
        public double getCooldown = Services.CONFIG.getCooldown();
        public boolean hasRequestsEnabled = true;
        public List<BackLocation> getBackLocations = new ArrayList<>();

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
            CompoundTag nbt = new CompoundTag();

            nbt.putBoolean("isInCooldown", isInCooldown);
            nbt.putDouble("getCooldown", getCooldown);
            nbt.putBoolean("hasRequestsEnabled", hasRequestsEnabled);

            ListTag list = new ListTag();
            for (BackLocation loc : getBackLocations) {
                list.add(loc.toNBT());
            }

            nbt.put("getBackLocations", list);

            return nbt;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
            // Absent keys read as false or 0.0, so data without hasRequestsEnabled loads with
            // requests turned off.
            isInCooldown = nbt.getBoolean("isInCooldown");
            getCooldown = nbt.getDouble("getCooldown");
            hasRequestsEnabled = nbt.getBoolean("hasRequestsEnabled");

            // Clearing first makes loading replace the list instead of appending to it, which
            // handleData relies on when it reloads the client's existing instance.
            getBackLocations.clear();
            // Type 10 is the NBT compound tag id; a list stored with another element type comes
            // back empty.
            ListTag list = nbt.getList("getBackLocations", 10);

            for (int i = 0; i < list.size(); i++) {
                getBackLocations.add(BackLocation.fromNBT(list.getCompound(i)));
            }
        }

        public void addBackLocation(BackLocation loc) {
            // Newest entries go to index 0. With a maximum of 3, adding d to [a, b, c] gives [d,
            // a, b, c] and the loop removes c. A maximum of 0 or less empties the list.
            getBackLocations.add(0, loc);

            // Drop the oldest entries while the configured maximum is exceeded, which a reload
            // may have lowered
            while (getBackLocations.size() > Services.CONFIG.getMaxBackLocations()) {
                getBackLocations.remove(getBackLocations.size() - 1);
            }
        }

        public void markSyncDirty() {
            this._syncDirty = true;
        }
    }

    public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PlayerVariablesSyncMessage> TYPE = new CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath("tpa", "player_variables_sync"));
        /**
         * The writer sends the whole holder as one NBT compound. The reader builds a new
         * PlayerVariables and loads that compound into it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> {
            buffer.writeNbt(message.data().serializeNBT(buffer.registryAccess()));
        }, (RegistryFriendlyByteBuf buffer) -> {
            PlayerVariables data = new PlayerVariables();
            data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
            return new PlayerVariablesSyncMessage(data);
        });

        @Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

        public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
            // Only clientbound messages are applied. The copy runs through enqueueWork on the main
            // thread, and any failure disconnects with the exception message.
            if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
                context.enqueueWork(() -> {
                    // Round-tripping through NBT writes the received values into the client
                    // player's existing attachment rather than replacing it.
                    context.player().getData(PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess()));
                }).exceptionally(e -> {
                    context.connection().disconnect(Component.literal(e.getMessage()));
                    return null;
                });
            }
        }
    }
}
