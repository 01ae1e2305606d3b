/*
 * Mod entry point that wires the teleport features into NeoForge. The constructor registers the
 * player attachment types and the COMMON config on the mod bus, subscribes registerNetworking to
 * RegisterPayloadHandlersEvent, then starts the delayed-task scheduler and CommonClass. Payloads
 * reach NeoForge in two steps: addNetworkMessage stores them in MESSAGES, and registerNetworking
 * passes every stored entry to the registrar when the event fires. Anything added after that event
 * is never registered.
 */
package fox.mods.tpa;

import fox.mods.tpa.network.attachment_types.ModAttachmentTypes;
import fox.mods.tpa.util.DelayedTaskScheduler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's main class: registers the attachment types and the config, hands the collected network
 * messages to NeoForge and runs queued server work through the tick-delayed task queue.
 */
@Mod(Constants.MOD_ID)
public class Tpa {
    /**
     * Holding type, codec and handler in one generic record lets the wildcard map register each
     * entry with matching type arguments, and every payload is registered for both directions.
     */
    private record NetworkMessage<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        void register(PayloadRegistrar registrar) {
            registrar.playBidirectional(type, codec, handler);
        }
    }

    /**
     * Keyed by payload type, so adding the same type twice keeps only the last codec and handler.
     */
    private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

    public Tpa(IEventBus modEventBus, ModContainer modContainer) {
        ModAttachmentTypes.ATTACHMENT_TYPES.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, fox.mods.tpa.config.ModConfig.SPEC);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, this::registerNetworking);
        DelayedTaskScheduler.init();
        CommonClass.init();
    }

    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        MESSAGES.put(type, new NetworkMessage<>(type, codec, handler));
    }

    private void registerNetworking(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        MESSAGES.values().forEach(message -> message.register(registrar));
    }

    /**
     * tick is the delay in server ticks, twenty to a second, so 100 is five seconds.
     */
    public static void queueServerWork(int tick, Runnable action) {
        DelayedTaskScheduler.schedule(action, tick);
    }
}
