/*
 * Serves teleport-request commands and per-player settings, routing every command through
 * onCommand by its name. TpaService holds pending requests in memory only and is cleared on
 * disable. PlayerDataStore keeps each player's accepting flag and language, and is built in
 * onEnable, so that must run before any command. A player's accepting flag is copied from the
 * store into TpaService before TpaService checks or flips it, so the stored value wins after a
 * restart or reload.
 */
package dev.synonia;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import dev.synonia.storage.PlayerDataStore;
import dev.synonia.teleport.TpaService;

public class SynoniaPlugin extends JavaPlugin {
    /**
     * Lifetime given to each sent request; 60_000 ms is one minute.
     */
    private static final long REQUEST_LIFETIME_MILLIS = 60_000;
    private final TpaService tpa = new TpaService();
    private PlayerDataStore store;

    @Override public void onEnable() { store = new PlayerDataStore(getDataFolder(), getLogger()); }

    @Override public void onDisable() { tpa.clear(); }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // synoniareload and any unknown command name keep this default reply.
        String name = command.getName(), arg = args.length > 0 ? args[0] : null, reply = "Reloaded.";
        UUID uuid = sender instanceof Player player ? player.getUniqueId() : null;
        long now = System.currentTimeMillis();
        TpaService.Request request;
        // This is checked before the Player test so the console can reload too; uuid is null only
        // for non-players, and they never get past that test.
        if (name.equals("synoniareload")) store.reload();
        else if (!(sender instanceof Player player)) reply = "Players only.";
        else if (arg == null && name.matches("tpa|tpahere")) return false;
        else reply = switch (name) {
            case "tpa", "tpahere" -> {
                Player target = getServer().getPlayerExact(arg);
                if (target == null) yield arg + " is not online.";
                boolean here = name.equals("tpahere");
                // This syncs the target's flag from the store first, so a refusal saved before a
                // restart still blocks the request.
                tpa.setAccepting(target.getUniqueId(), store.tpaAccepting(target.getUniqueId()));
                yield switch (tpa.send(uuid, player.getName(), target.getUniqueId(), target.getName(),
                    here ? TpaService.Direction.HERE : TpaService.Direction.TO, REQUEST_LIFETIME_MILLIS, now)) {
                    case SELF -> "You cannot ask yourself.";
                    case TARGET_DISABLED -> arg + " refuses requests.";
                    default -> {
                        target.sendMessage(player.getName() + (here ? " asks you to come" : " asks to come to you") + ": /tpaccept or /tpdeny");
                        yield "Request sent.";
                    }
                };
            }
            case "tpaccept", "tpdeny" -> {
                request = tpa.take(uuid, arg, now);
                if (request == null) yield "You have no request.";
                // Which player moves follows the direction: "ann tpa bob" brings ann to bob, and
                // "cid tpahere bob" brings bob to cid.
                if (name.equals("tpaccept")) getServer().getPlayer(request.mover()).teleport(getServer().getPlayer(request.anchor()));
                getServer().getPlayer(request.sender()).sendMessage(player.getName() + " answered your request: " + name);
                yield "Done.";
            }
            case "tpacancel" -> (request = tpa.cancel(uuid, now)) == null ? "You have no request." : "Cancelled your request to " + request.targetName();
            case "tpatoggle" -> {
                tpa.setAccepting(uuid, store.tpaAccepting(uuid));
                // This flips the freshly synced flag and saves the result, so the reply, read back
                // from the store, shows the new value.
                store.setTpaAccepting(uuid, tpa.toggle(uuid));
                yield "Accepting requests: " + store.tpaAccepting(uuid);
            }
            case "language" -> {
                if (arg != null) store.setLanguage(uuid, arg);
                yield "Language: " + Objects.requireNonNullElse(store.getLanguage(uuid), "auto");
            }
            default -> reply;
        };
        sender.sendMessage(reply);
        return true;
    }
}
