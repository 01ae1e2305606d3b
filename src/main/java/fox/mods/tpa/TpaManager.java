/*
 * Handles player-to-player teleport requests. sendTpaRequest checks the sender's cooldown flag,
 * the receiver's toggle flag and self-targeting, then writes a JSON file under config/tpa/data,
 * named by the receiver's UUID and holding both UUIDs. acceptTpaRequest reads and deletes that
 * file, finds the sender on the server and queues teleportPlayerToPlayer after the configured
 * delay. Per-player state lives in the PLAYER_VARIABLES attachment, where each setter changes one
 * field and then syncs it. Because the file is keyed by receiver, each receiver holds at most one
 * pending request.
 */
package fox.mods.tpa;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fox.mods.tpa.config.TpaConfiguration;
import fox.mods.tpa.network.TpaModVariables;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class TpaManager {
    public static void sendTpaRequest(Player sender, CommandContext<CommandSourceStack> arguments){

        // commandParameterEntity returns null both for a non-player target and for a parse
        // failure, so the command ends without a message in either case.
        Player receiver = commandParameterEntity(arguments, "player");
        if(receiver == null){ return; }

        // The checks run in the order cooldown, receiver toggle, self-target, and the first one
        // that fails sends its message and stops. The remaining cooldown is shown truncated, so
        // 12.7 is displayed as 12s.
        boolean inCooldown = inCooldown(sender);
        double cooldown = 0;
        boolean toggled = isToggled(receiver);
        if(inCooldown) {
            cooldown = getCooldown(sender);
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You're still in cooldown!" + ChatFormatting.GRAY + " (" + ((int)cooldown) + "s)"), true);
            return;
        }

        if(!toggled){
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "" + receiver.getName().getString() + " has teleport requests disabled."), true);
            return;
        }

        // This is a reference comparison, true only when both refer to the same player object.
        if(sender == receiver){
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You cannot teleport to yourself!"), true);
            return;
        }

        UUID senderUUID = sender.getUUID();
        UUID receiverUUID = receiver.getUUID();

        Path dataDir = Path.of("config", "tpa", "data");
        // The name depends only on the receiver, so a later request to the same receiver replaces
        // the earlier one, whoever sent it.
        Path file = dataDir.resolve(receiverUUID + ".json");

        try {
            // The directory is created on first use. On an IOException the trace is printed, and
            // the method still sets the cooldown and sends both messages.
            Files.createDirectories(dataDir);
            JsonObject obj = new JsonObject();
            obj.addProperty("sender", senderUUID.toString());
            obj.addProperty("receiver", receiverUUID.toString());

            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(obj, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This only raises the flag, and nothing in this class lowers it or counts tpaCooldown
        // down.
        setInCooldown(sender,true);
        receiver.displayClientMessage(Component.literal(ChatFormatting.RED + "" + sender.getName().getString() + ChatFormatting.GOLD + " has sent you a teleport request!"), true);
        sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You sent a teleport request!"), true);
    }

    private static Player commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
        try {
            Entity _ent = EntityArgument.getEntity(arguments, parameter);
            if (_ent instanceof Player _player) {
                return _player;
            }
            return null;
        } catch (CommandSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every setter follows the same pattern: fetch the attachment, change one field, then call
     * syncPlayerVariables so the stored and synced copies agree.
     */
    public static void setInCooldown(Player player, boolean value){
        TpaModVariables.PlayerVariables vars = player.getData(TpaModVariables.PLAYER_VARIABLES);
        vars.tpaInCooldown = value;
        vars.syncPlayerVariables(player);
    }

    /**
     * The flag is stored first, then the player is told the new state.
     */
    public static void toggle(Player player, boolean value){
        TpaModVariables.PlayerVariables vars = player.getData(TpaModVariables.PLAYER_VARIABLES);
        vars.tpaToggled = value;
        vars.syncPlayerVariables(player);
        if(value){
            player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleport requests are now " + ChatFormatting.RED + "enabled"), true);
        }else{
            player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleport requests are now " + ChatFormatting.RED + "disabled"), true);
        }
    }

    public static void setCooldown(Player player, double value){
        TpaModVariables.PlayerVariables vars = player.getData(TpaModVariables.PLAYER_VARIABLES);
        vars.tpaCooldown = value;
        vars.syncPlayerVariables(player);
    }

    public static void setTeleporting(Player player, boolean value){
        TpaModVariables.PlayerVariables vars = player.getData(TpaModVariables.PLAYER_VARIABLES);
        vars.teleporting = value;
        vars.syncPlayerVariables(player);
    }

    public static void setTeleportTime(Player player, double value){
        TpaModVariables.PlayerVariables vars = player.getData(TpaModVariables.PLAYER_VARIABLES);
        vars.teleportTime = value;
        vars.syncPlayerVariables(player);
    }

    public static double getCooldown(Player player){
        double cooldown = player.getData(TpaModVariables.PLAYER_VARIABLES).tpaCooldown;
        return cooldown;
    }

    public static double getTeleportTime(Player player){
        double teleportTime = player.getData(TpaModVariables.PLAYER_VARIABLES).teleportTime;
        return teleportTime;
    }

    /**
     * The boolean tpaInCooldown gates requests, separately from the tpaCooldown seconds value that
     * getCooldown reports.
     */
    public static boolean inCooldown(Player player){
        boolean blocked = player.getData(TpaModVariables.PLAYER_VARIABLES).tpaInCooldown;
        return blocked;
    }

    public static boolean isToggled(Player player){
        boolean toggled = player.getData(TpaModVariables.PLAYER_VARIABLES).tpaToggled;
        return toggled;
    }

    public static boolean isTeleporting(Player player){
        boolean teleporting = player.getData(TpaModVariables.PLAYER_VARIABLES).teleporting;
        return teleporting;
    }

    public static void acceptTpaRequest(Player receiver){
        UUID receiverUUID = receiver.getUUID();
        UUID senderUUID = null;

        // The path must match the one sendTpaRequest writes, or every accept reports that there is
        // no request.
        Path file = Path.of("config", "tpa", "data", receiverUUID + ".json");
        if (!Files.exists(file)) {
            receiver.displayClientMessage(Component.literal(ChatFormatting.RED + "You don't have a teleport request!"), true);
            return;
        }

        // The file is deleted only after the sender UUID has been parsed. On an IOException
        // senderUUID stays null and the request is reported as cancelled.
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();

            senderUUID = UUID.fromString(obj.get("sender").getAsString());

            Files.delete(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(senderUUID == null){ showCancelError(receiver); return;}

        ServerPlayer serverSender = null;
        // For a Player that is not a ServerPlayer, serverSender stays null and the request is
        // cancelled, so the sender must be online on this server.
        if(receiver instanceof ServerPlayer serverReceiver){
            MinecraftServer server = serverReceiver.getServer();
            if(server == null){ showCancelError(receiver); return;}
            serverSender = getPlayerFromUUID(serverReceiver.getServer(), senderUUID);
        }

        if(serverSender == null){ showCancelError(receiver); return;}

        receiver.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You accepted the teleport request!"), true);
        Player sender = serverSender;
        // The sender is flagged as teleporting for the whole wait, and teleportPlayerToPlayer
        // clears the flag.
        setTeleporting(sender, true);
        // The configured seconds are truncated to an int before the tick conversion, so 5.5
        // becomes 5s and 100 ticks.
        double teleportTime = TpaConfiguration.teleportTime;
        sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Your teleport request was accepted! Teleporting in " + ChatFormatting.RED + "" + ((int)teleportTime) + "s..."), true);
        // Delay is given in ticks (20 per second)
        TpaMod.queueServerWork(20 * ((int)teleportTime), () -> {
            // The receiver stays and the sender moves, and positions are read when the task runs,
            // not when the request is accepted.
            teleportPlayerToPlayer(receiver, sender);
        });
    }


    /**
     * PlayerList.getPlayer returns null for a UUID with no online player, which acceptTpaRequest
     * treats as a cancellation.
     */
    public static ServerPlayer getPlayerFromUUID(MinecraftServer server, UUID uuid) {
        return server.getPlayerList().getPlayer(uuid);
    }

    /**
     * This single message covers every failure after the request file has been found.
     */
    private static void showCancelError(Player player){
        player.displayClientMessage(Component.literal(ChatFormatting.RED + "The teleport request was cancelled"), true);
    }

    /**
     * Moves teleported to stayer's coordinates and dimension while keeping teleported's own rotation.
     */
    public static void teleportPlayerToPlayer(Player stayer, Player teleported){
        // The stayer's position is taken at call time, so the target ends where the stayer is when
        // the delay ends.
        double x = stayer.getX();
        double y = stayer.getY();
        double z = stayer.getZ();
        // The empty relative set makes all coordinates absolute, and the cast requires the stayer
        // to be in a server level.
        teleported.teleportTo((ServerLevel) stayer.level(), x, y, z, Set.of(), teleported.getYRot(), teleported.getXRot());
        // For server players the same position and rotation are also sent through the connection.
        if (teleported instanceof ServerPlayer serverplayer)
            serverplayer.connection.teleport(x, y, z, teleported.getYRot(), teleported.getXRot());
        teleported.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);
        stayer.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);
        // Clearing teleporting and resetting teleportTime to the configured value leaves the
        // sender's state as it was before the accept.
        setTeleporting(teleported, false);
        setTeleportTime(teleported, TpaConfiguration.teleportTime);
    }

}
