// Stand-in for Minecraft's server: the three levels, the players, the commands, the registered
// entries and payloads, and the tick that drives them. Its console is where players' messages go.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinecraftServer {
    public final PrintStream console;
    /** What RegisterEvent registered, by id. */
    public final Map<ResourceLocation, Object> registry = new HashMap<>();
    /** What RegisterPayloadHandlersEvent registered, by payload id. */
    public final Map<ResourceLocation, PayloadRegistrar.Registration<?>> payloads = new HashMap<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    public MinecraftServer(PrintStream console) {
        this.console = console;
        // Only these three dimensions exist; Minecraft also loads any that data packs add.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, overworld(), this);
    }

    public void tickServer() {
        // Only the Post events are posted, with no level or entity ticking; NeoForge also fires
        // ServerTickEvent.Pre and PlayerTickEvent.Pre.
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }
}
