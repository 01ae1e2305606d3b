/*
 * During common setup on the mod bus, hands the player-variables sync payload to
 * Tpa.addNetworkMessage. Its type and stream codec are paired with a handler that forwards to
 * PlayerVariablesSyncMessage.handleData.
 */
package fox.mods.tpa.network.attachment_types;

import fox.mods.tpa.Tpa;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "tpa", bus = EventBusSubscriber.Bus.MOD)
public class ModAttachmentSetup {
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        Tpa.addNetworkMessage(ModAttachmentTypes.PlayerVariablesSyncMessage.TYPE, ModAttachmentTypes.PlayerVariablesSyncMessage.STREAM_CODEC,
                (message, context) -> ModAttachmentTypes.PlayerVariablesSyncMessage.handleData(message, context));
    }
}
