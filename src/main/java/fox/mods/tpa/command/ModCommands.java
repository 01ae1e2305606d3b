/*
 * Registers six player commands with the command dispatcher when the command registration event
 * fires, and forwards each one to a static operation in TpaManager. Two commands, tpa and tpahere,
 * take a single online-player argument and differ only in the request type they pass. The other
 * four, tpaccept, back, tpatoggle and tpacancel, take no argument and act on the caller alone.
 * Every handler resolves the caller the same way: it takes the source's entity, or a fake player
 * when there is none and the level is a server level, and it runs only if the result is a Player.
 * Each handler returns 0 whatever happens, and feedback reaches the player only through the chat
 * messages the manager sends.
 */
package fox.mods.tpa.command;

import fox.mods.tpa.core.TpaManager;
import fox.mods.tpa.core.TpaRequestType;

import java.io.IOException;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber()
public class ModCommands {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event){
       event.getDispatcher()
               .register(Commands.literal("tpa")
                       .then(Commands.argument("player", EntityArgument.player())
                               .executes(commandContext -> {

                                   // The level is read first only so that a source with no entity,
                                   // such as the server console, can fall back to a fake player
                                   // bound to that server level.
                                   Level world = commandContext.getSource().getUnsidedLevel();
                                   Entity entity = commandContext.getSource().getEntity();
                                   if (entity == null && world instanceof ServerLevel serverWorld)
                                       entity = FakePlayerFactory.getMinecraft(serverWorld);

                                   // A non-player entity running the command matches nothing here,
                                   // so the command does nothing and still returns 0.
                                   if (entity instanceof Player player)
                                       try {
                                           // EntityArgument.getPlayer resolves the argument to
                                           // exactly one player, and on failure it throws a
                                           // command syntax exception that the dispatcher reports
                                           // before any request is made.
                                           TpaManager.sendRequest(player, EntityArgument.getPlayer(commandContext,"player"), TpaRequestType.TPA);
                                       } catch (IOException e) {
                                           // The command lambda may only throw command syntax
                                           // exceptions, so file errors from the request store are
                                           // rethrown unchecked.
                                           throw new RuntimeException(e);
                                       }

                                   // Returns 0 for every outcome, refusals included, because all
                                   // feedback goes out as chat messages from TpaManager.
                                   return 0;
                               })));

        // Same caller resolution and error handling as tpa. Only the request type differs, and
        // acceptRequest uses that type to decide who is moved to whom.
        event.getDispatcher()
                .register(Commands.literal("tpahere")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(commandContext -> {

                                    Level world = commandContext.getSource().getUnsidedLevel();
                                    Entity entity = commandContext.getSource().getEntity();
                                    if (entity == null && world instanceof ServerLevel serverWorld)
                                        entity = FakePlayerFactory.getMinecraft(serverWorld);

                                    if (entity instanceof Player player)
                                        try {
                                            TpaManager.sendRequest(player, EntityArgument.getPlayer(commandContext,"player"), TpaRequestType.TPAHERE);
                                        } catch (IOException e) {
                                            throw new RuntimeException(e);
                                        }

                                    return 0;
                                })));

        // Takes no argument: the caller acts as receiver, and TpaManager picks the first request
        // it finds addressed to them.
        event.getDispatcher()
                .register(Commands.literal("tpaccept")
                        .executes(commandContext -> {

                            Level world = commandContext.getSource().getUnsidedLevel();
                            Entity entity = commandContext.getSource().getEntity();
                            if (entity == null && world instanceof ServerLevel serverWorld)
                                entity = FakePlayerFactory.getMinecraft(serverWorld);


                            if (entity instanceof Player player)
                                try {
                                    TpaManager.acceptRequest(player);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }

                            return 0;
                        }));

        // No try block here, because teleportBack reads no request files and declares no
        // IOException.
        event.getDispatcher()
                .register(Commands.literal("back")
                        .executes(commandContext -> {

                            Level world = commandContext.getSource().getUnsidedLevel();
                            Entity entity = commandContext.getSource().getEntity();
                            if (entity == null && world instanceof ServerLevel serverWorld)
                                entity = FakePlayerFactory.getMinecraft(serverWorld);


                            if (entity instanceof Player player)
                                TpaManager.teleportBack(player);

                            return 0;
                        }));

        // Flips whether the caller accepts incoming requests; the state itself is kept by the
        // platform variables service.
        event.getDispatcher()
                .register(Commands.literal("tpatoggle")
                        .executes(commandContext -> {

                            Level world = commandContext.getSource().getUnsidedLevel();
                            Entity entity = commandContext.getSource().getEntity();
                            if (entity == null && world instanceof ServerLevel serverWorld)
                                entity = FakePlayerFactory.getMinecraft(serverWorld);


                            if (entity instanceof Player player)
                                TpaManager.toggleRequests(player);

                            return 0;
                        }));

        // Withdraws the caller's own outgoing request, found by using the caller as the sender.
        event.getDispatcher()
                .register(Commands.literal("tpacancel")
                        .executes(commandContext -> {

                            Level world = commandContext.getSource().getUnsidedLevel();
                            Entity entity = commandContext.getSource().getEntity();
                            if (entity == null && world instanceof ServerLevel serverWorld)
                                entity = FakePlayerFactory.getMinecraft(serverWorld);


                            if (entity instanceof Player player)
                                try {
                                    TpaManager.cancelRequest(player);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }

                            return 0;
                        }));
    }
}
