// The start of the stand-in host: a console server that loads the mod as NeoForge would and plays
// several players by typed lines, one command a line, until "stop" or the end of input:
//   join NAME [X Y Z] | leave NAME | as NAME COMMAND... | console COMMAND... | tick [N]
//   kill NAME | move NAME X Y Z [DIMENSION] | pos NAME | reload
// Blank lines and lines starting with # are skipped. It keeps config/ in the working directory.
package standin;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.core.registries.Registries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Set;

public class Console {
    private final PrintStream out;
    private final ModLoader loader;
    private final MinecraftServer server;

    public Console(PrintStream out) throws Exception {
        this.out = out;
        this.loader = new ModLoader(out);
        this.server = loader.server();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            console.execute(line);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        try {
            run(words);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("error: " + e.getMessage());
        }
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "join" -> server.getPlayerList().placeNewPlayer(words[1], server.overworld(),
                    words.length > 4 ? Double.parseDouble(words[2]) : 0, words.length > 4 ? Double.parseDouble(words[3]) : 64, words.length > 4 ? Double.parseDouble(words[4]) : 0);
            case "leave" -> server.getPlayerList().remove(player(words[1]));
            case "as" -> {
                ServerPlayer player = player(words[1]);
                server.getCommands().performCommand(new CommandSourceStack(player, player.serverLevel(), server), rest(words, 2));
            }
            case "console" -> server.getCommands().performCommand(server.createCommandSourceStack(), rest(words, 1));
            case "tick" -> {
                // Ticks here run back to back with no pause between them, unlike a real server,
                // which spaces them to twenty a second.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tickServer();
            }
            case "kill" -> {
                ServerPlayer player = player(words[1]);
                player.die();
                // A killed player comes back at once, whereas on a real server a respawn waits
                // until the client asks for it.
                server.getPlayerList().respawn(player);
            }
            case "move" -> {
                ServerPlayer player = player(words[1]);
                player.teleportTo(level(words.length > 5 ? words[5] : "minecraft:overworld"), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Set.of(), player.getYRot(), player.getXRot());
            }
            case "pos" -> {
                ServerPlayer player = player(words[1]);
                out.println(words[1] + " at " + player.getX() + " " + player.getY() + " " + player.getZ() + " in " + player.level().dimension().location());
            }
            case "reload" -> loader.reloadConfigs();
            default -> throw new IllegalArgumentException("unknown line: " + String.join(" ", words));
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private ServerLevel level(String dimension) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        if (level == null) throw new IllegalArgumentException("no dimension " + dimension);
        return level;
    }

    private static String rest(String[] words, int from) {
        if (words.length <= from) throw new IllegalArgumentException("no command given");
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }
}
