/*
 * Keeps pending teleport requests as JSON files, one per sender, under config/TPA/data relative to
 * the working directory, and carries out the send, accept, cancel, back and toggle operations the
 * commands call. sendRequest checks the cooldown, any live request from the sender, self-targeting
 * and the receiver's toggle before it writes a file. acceptRequest scans every file for requests
 * addressed to the receiver, deletes the first one it finds, and schedules the teleport on the
 * server after the configured delay. Cooldowns, back history and the toggle live in the platform
 * variables service, and configured times come from the platform config service; only the request
 * files are handled here.
 */
package fox.mods.tpa.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fox.mods.tpa.Constants;
import fox.mods.tpa.platform.Services;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;

public class TpaManager {
    /**
     * One instance serves every read and write; pretty printing only changes the layout of the
     * saved files.
     */
    private static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Saves a {@link TpaRequest} to its respective file named after the requesting player
     *
     * @param request the tpa request to be saved
     * @throws IOException when it fails to create or access the file
     */
    private static void saveRequest(TpaRequest request) throws IOException {
        // Creates config/TPA/data and any missing parents on the first save, and does nothing if
        // they already exist.
        Files.createDirectories(basePath);
        // The file name is the sender's UUID, so a new save from the same sender replaces the old
        // file, leaving at most one request per sender.
        Path file =  basePath.resolve(request.sender() + ".json");

        // newBufferedWriter truncates an existing file, and try-with-resources closes the writer
        // even if serialising fails.
        try(Writer writer = Files.newBufferedWriter(file)){
            gson.toJson(request, writer);
        }
    }

    /**
     * Attempts to retrieve the {@link TpaRequest} of the given requesting player
     *
     * @param sender the UUID of the player that sent the request
     * @return the TpaRequest of the given player, if one exists
     * @throws IOException when it fails accessing the file
     */
    private static Optional<TpaRequest> getRequestBySender(UUID sender) throws IOException {
        // Looks up the same file name that saveRequest writes; a missing file means the sender has
        // no request.
        Path file = basePath.resolve(sender + ".json");
        if(!Files.exists(file)) return Optional.empty();

        try(Reader reader = Files.newBufferedReader(file)){
            // An empty file parses to null, which becomes an empty Optional, as does a malformed one.
            return Optional.ofNullable(gson.fromJson(reader, TpaRequest.class));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    /**
     * Attempts to retrieve all the {@link TpaRequest}'s that a player receives
     *
     * @param receiver the UUID of the player to retrieve all their requests
     * @return a list of all the TpaRequests that were sent to the given player
     * @throws IOException when it fails accessing the files
     */
    private static List<TpaRequest> getRequestByReceiver(UUID receiver) throws IOException {
        // Before the first save the directory does not exist, and listing it would throw.
        if(!Files.exists(basePath)) return List.of();

        List<TpaRequest> list = new ArrayList<>();

        // Every request file is opened and parsed on each call, so the cost grows with the number
        // of pending requests across all players; try-with-resources closes the directory stream.
        try(Stream<Path> paths = Files.list(basePath)){
            paths
                    .filter(p -> p.toString().endsWith(".json"))
                    .forEach(path -> {
                        try (Reader reader = Files.newBufferedReader(path)){
                            TpaRequest req = gson.fromJson(reader, TpaRequest.class);

                            // Unreadable, malformed and empty files are skipped.
                            if(req != null && receiver.equals(req.receiver())) list.add(req);
                        } catch (IOException | JsonParseException ignored) {}
                    });
        }

        // The order follows Files.list, which is unspecified, so no request has a guaranteed
        // position in the list.
        return list;
    }

    /**
     * Deletes the {@link TpaRequest} file of the given player
     *
     * @param sender the UUID of the player that sent the request
     * @throws IOException when it fails accessing the file
     */
    private static void deleteRequest(UUID sender) throws IOException {
        Path file = basePath.resolve(sender + ".json");
        // deleteIfExists turns a repeat delete, or a delete with no file, into a no-op instead of
        // an error.
        Files.deleteIfExists(file);
    }

    /**
     * @param expiry the expiry date of the request
     * @return true if the expected expiry date of the request has passed
     */
    private static boolean isRequestExpired(long expiry) {
        // The comparison is strict: a request whose expiry equals the current millisecond is still
        // live.
        return Instant.now().toEpochMilli() > expiry;
    }

    /**
     * Relative path, resolved against the server's working directory. Static initialisation sets
     * it before any method can run, even though it is declared below them.
     */
    private static final Path basePath = Path.of("config", Constants.MOD_NAME, "data");

    /**
     * Checks run in a fixed order: cooldown first, then an existing request, then self-targeting,
     * then the receiver's toggle. Nothing is saved and no cooldown starts unless every check
     * passes.
     */
    public static void sendRequest(Player sender, Player receiver, TpaRequestType tpaRequestType) throws IOException {
        if(Services.VARIABLES.isInCooldown(sender)) {
            // The remaining cooldown is truncated for display; for example, 12.7 seconds shows as
            // 12.
            sender.displayClientMessage(Component.translatable("messages.tpa.inCooldown",(int)Services.VARIABLES.getCooldown(sender)).withStyle(ChatFormatting.RED), true);
            return;
        }

        Optional<TpaRequest> request = getRequestBySender(sender.getUUID());
        if (request.isPresent()) {
            // An expired request does not block a new one: its file is removed and the checks
            // continue, while a live request refuses the send.
            if(isRequestExpired(request.get().expiryDate())) deleteRequest(sender.getUUID());
            else {
                sender.displayClientMessage(Component.translatable("messages.tpa.doubleRequest").withStyle(ChatFormatting.RED), true);
                return;
            }
        }

        // The self-check runs after the existing-request check, so a sender with a live request
        // hears about that first.
        if(sender == receiver) {
            sender.displayClientMessage(Component.translatable("messages.tpa.selfRequest").withStyle(ChatFormatting.RED), true);
            return;
        }

        // The receiver's toggle decides, not the sender's; a refused send leaves no file and
        // starts no cooldown.
        if(!Services.VARIABLES.hasRequestsEnabled(receiver)){
            sender.displayClientMessage(Component.translatable("messages.tpa.requestsDisabled", receiver.getDisplayName().getString()).withStyle(ChatFormatting.RED), true);
            return;
        }

        // Expiry is absolute epoch milliseconds: with expiryTime 5, a request sent at time t
        // expires at t plus 300000.
        long expiry = Instant.now().plus(Services.CONFIG.getExpiryTime(), ChronoUnit.MINUTES).toEpochMilli();
        saveRequest(new TpaRequest(sender.getUUID(), receiver.getUUID(), tpaRequestType, expiry));

        // Message keys are built by inserting the request type's name into the template, so each
        // type needs its own sent and received translation keys.
        sender.displayClientMessage(Component.translatable("messages.tpa.sent%sRequest".replace("%s",tpaRequestType.getName()), receiver.getDisplayName().getString()).withStyle(ChatFormatting.GOLD), true);
        receiver.displayClientMessage(Component.translatable("messages.tpa.received%sRequest".replace("%s",tpaRequestType.getName()), sender.getDisplayName().getString()).withStyle(ChatFormatting.GOLD), true);

        // The cooldown starts only after a successful save, and it is the same cooldown that
        // teleportBack checks and sets.
        Services.VARIABLES.setOnCooldown(sender, true);
        Services.VARIABLES.setCooldown(sender, Services.CONFIG.getCooldown());
    }

    public static void acceptRequest(Player receiver) throws IOException {
        // Every request file is read. When several senders target the same player, listing order
        // decides which request is handled.
        List<TpaRequest> requests = getRequestByReceiver(receiver.getUUID());
        if(requests.isEmpty()) {
            receiver.displayClientMessage(Component.translatable("messages.tpa.noRequest").withStyle(ChatFormatting.RED), true);
            return;
        }


        TpaRequest request = requests.get(0);
        // Removed whatever the outcome: an offline sender's or an expired request does not stand
        // first again before the receiver's others, and an accepted one cannot be accepted twice
        // while the teleport waits.
        deleteRequest(request.sender());
        // Finds the sender by UUID in the online player list; null means they are not online now.
        Player sender = receiver.getServer().getPlayerList().getPlayer(request.sender());
        if (sender == null) {
            if(receiver.level().isClientSide){
                receiver.displayClientMessage(Component.literal("level is client"), false);
                Constants.LOG.error("level is client");
            }
            if(!receiver.level().isClientSide){
                receiver.displayClientMessage(Component.literal("level is server"), false);
                Constants.LOG.error("level is server");
            }
            if(Dist.CLIENT.isClient()){
                receiver.displayClientMessage(Component.literal("Dist CLIENT is client"), false);
                Constants.LOG.error("Dist CLIENT is client");
            }
            if(Dist.CLIENT.isDedicatedServer()){
                receiver.displayClientMessage(Component.literal("Dist CLIENT is server"), false);
                Constants.LOG.error("Dist CLIENT is server");
            }
            if(Dist.DEDICATED_SERVER.isClient()){
                receiver.displayClientMessage(Component.literal("Dist DEDICATED_SERVER is client"), false);
                Constants.LOG.error("Dist DEDICATED_SERVER is client");
            }
            if(Dist.DEDICATED_SERVER.isDedicatedServer()){
                receiver.displayClientMessage(Component.literal("Dist DEDICATED_SERVER is dedicated server"), false);
                Constants.LOG.error("Dist DEDICATED_SERVER is dedicated server");
            }

            receiver.displayClientMessage(Component.translatable("messages.tpa.senderOffline").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Expiry is checked after the online check, so an expired request from an offline sender
        // is reported as sender offline.
        if(isRequestExpired(request.expiryDate())){
            receiver.displayClientMessage(Component.translatable("messages.tpa.requestExpired").withStyle(ChatFormatting.RED), true);
            return;
        }

        // TPA moves the sender to the receiver, and TPAHERE below moves the receiver to the
        // sender. A type matching neither branch has already been deleted above and gets no
        // message.
        if(request.requestType() == TpaRequestType.TPA){
            sender.displayClientMessage(Component.translatable("messages.tpa.teleporting",(int)Services.CONFIG.getTeleportTime()).withStyle(ChatFormatting.GOLD), true);
            receiver.displayClientMessage(Component.translatable("messages.tpa.requestAccepted").withStyle(ChatFormatting.GOLD), true);

            // The delay is in ticks, at 20 per second. The int cast applies before the
            // multiplication, so 2.5 seconds becomes 2 × 20 = 40 ticks, and the default 5 gives
            // 100.
            Services.SERVER.queueServerWork(
                    sender.getServer(),
                    (int)Services.CONFIG.getTeleportTime() * 20,
                    () -> {
                        // The back location is the sender's position when the delay ends, not when
                        // the request was accepted, so moving during the wait changes where back
                        // returns to.
                        Services.VARIABLES.addBackLocation(sender, new BackLocation(sender.getOnPos(), sender.level().dimension()));
                        // getOnPos is the block under the receiver's feet, read when the task
                        // runs; adding one to Y puts the sender where the receiver stands at that
                        // moment.
                        BlockPos pos = receiver.getOnPos();
                        // The receiver's level is cast to a server level. The empty
                        // relative-movement set makes the coordinates absolute, and the sender
                        // keeps their own facing.
                        sender.teleportTo((ServerLevel) receiver.level(), pos.getX(), pos.getY()+1,pos.getZ(), Set.of(), sender.getYRot(), sender.getXRot());
                        sender.displayClientMessage(Component.translatable("messages.tpa.teleported").withStyle(ChatFormatting.GOLD), true);
                        receiver.displayClientMessage(Component.translatable("messages.tpa.teleported").withStyle(ChatFormatting.GOLD), true);
                    });
        }

        else if(request.requestType() == TpaRequestType.TPAHERE){
            // For TPAHERE the receiver is the one who moves, so the teleporting notice goes to the
            // receiver and the back location is recorded for them.
            sender.displayClientMessage(Component.translatable("messages.tpa.tpahereRequestAccepted").withStyle(ChatFormatting.GOLD), true);
            receiver.displayClientMessage(Component.translatable("messages.tpa.teleporting",(int)Services.CONFIG.getTeleportTime()).withStyle(ChatFormatting.GOLD), true);

            // Scheduled on the receiver's server with the same tick delay as the TPA branch.
            Services.SERVER.queueServerWork(
                    receiver.getServer(),
                    (int)Services.CONFIG.getTeleportTime() * 20,
                    () -> {
                        Services.VARIABLES.addBackLocation(receiver, new BackLocation(receiver.getOnPos(), receiver.level().dimension()));
                        BlockPos pos = sender.getOnPos();
                        receiver.teleportTo((ServerLevel) sender.level(), pos.getX(), pos.getY()+1,pos.getZ(), Set.of(), receiver.getYRot(), receiver.getXRot());
                        sender.displayClientMessage(Component.translatable("messages.tpa.teleported").withStyle(ChatFormatting.GOLD), true);
                        receiver.displayClientMessage(Component.translatable("messages.tpa.teleported").withStyle(ChatFormatting.GOLD), true);
                    });
        }
    }

    public static void teleportBack(Player player){
        // Checks run in order: the back switch, then the shared cooldown, then the history. Each
        // refusal returns before anything changes.
        if(!Services.CONFIG.isBackEnabled()) {
            player.displayClientMessage(Component.translatable("messages.tpa.backDisabled").withStyle(ChatFormatting.RED), true);
            return;
        }

        if(Services.VARIABLES.isInCooldown(player)) {
            player.displayClientMessage(Component.translatable("messages.tpa.inCooldown",(int)Services.VARIABLES.getCooldown(player)).withStyle(ChatFormatting.RED), true);
            return;
        }

        // The list comes from the platform variables service, and a null list is treated like an
        // empty history.
        List<BackLocation> backLocations = Services.VARIABLES.getBackLocations(player);
        if(backLocations == null || backLocations.isEmpty()){
            player.displayClientMessage(Component.translatable("messages.tpa.noBackLocation").withStyle(ChatFormatting.RED), true);
            return;
        }

        // Index 0 is the entry used; which end holds the newest location depends on the ordering
        // addBackLocation keeps.
        BackLocation backLocation = backLocations.get(0);

        player.displayClientMessage(Component.translatable("messages.tpa.teleporting",(int)Services.CONFIG.getTeleportTime()).withStyle(ChatFormatting.GOLD), true);
        // The entry is removed from the returned list and the cooldown starts now, at request
        // time, so neither waits for the teleport.
        backLocations.remove(backLocation);
        Services.VARIABLES.setOnCooldown(player, true);
        Services.VARIABLES.setCooldown(player, Services.CONFIG.getCooldown());

        // Runs after teleportTime seconds converted to ticks, using the same int-cast rule as
        // acceptRequest.
        Services.SERVER.queueServerWork(
                player.getServer(),
                (int)Services.CONFIG.getTeleportTime() * 20,
                () -> {
                    // The dimension is resolved from the saved key when the task runs, and
                    // getChunkAt loads the target chunk before the move.
                    ServerLevel level = player.getServer().getLevel(backLocation.dimension());
                    level.getChunkAt(backLocation.pos());

                    // Back locations store the block under the player's feet, so adding one to Y
                    // puts the player back on top of it.
                    player.teleportTo(level, backLocation.pos().getX(), backLocation.pos().getY()+1, backLocation.pos().getZ(), Set.of(), player.getYRot(), player.getXRot());
                    player.displayClientMessage(Component.translatable("messages.tpa.teleported").withStyle(ChatFormatting.GOLD), true);
                });
    }

    public static void toggleRequests(Player player){
        // Reads the current state and stores its opposite; no cooldown or file is involved.
        boolean newToggle = !Services.VARIABLES.hasRequestsEnabled(player);
        Services.VARIABLES.setRequestsEnabled(player, newToggle);

        // The key ends in the boolean's text, giving requestsToggledtrue or requestsToggledfalse.
        player.displayClientMessage(Component.translatable("messages.tpa.requestsToggled%s".replace("%s", newToggle+"")).withStyle(ChatFormatting.GOLD), true);
    }

    public static void cancelRequest(Player sender) throws IOException {
        // Expiry is not checked, so an expired request that is still stored is cancelled with the
        // normal success message.
        Optional<TpaRequest> request = getRequestBySender(sender.getUUID());
        if(request.isEmpty()){
            sender.displayClientMessage(Component.translatable("messages.tpa.noRequest").withStyle(ChatFormatting.RED), true);
            return;
        }

        deleteRequest(sender.getUUID());
        sender.displayClientMessage(Component.translatable("messages.tpa.requestCanceled").withStyle(ChatFormatting.GOLD), true);
    }
}
