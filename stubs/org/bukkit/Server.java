package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for a Minecraft server: loads plugin.yml's plug-in and plays typed lines.
public class Server {
    private final Map<String, Player> online = new HashMap<>();
    private final YamlConfiguration description = new YamlConfiguration();
    private final JavaPlugin plugin;

    public Server(File pluginsFolder) throws Exception {
        description.load(new File(Server.class.getResource("/plugin.yml").toURI()));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.server = this;
        plugin.dataFolder = new File(pluginsFolder, description.getString("name"));
        plugin.onEnable();
    }

    public void type(String line) {
        String[] words = line.split(" ");
        Player sender = online.computeIfAbsent(words[0], Player::new);
        if (words.length < 2) return;
        String usage = description.getString("commands." + words[1] + ".usage");
        // Here commands without a usage entry in plugin.yml never reach the plug-in, while Bukkit
        // dispatches every declared command.
        if (usage != null && !plugin.onCommand(sender, () -> words[1], words[1], Arrays.copyOfRange(words, 2, words.length))) sender.sendMessage(usage);
    }

    /**
     * This lookup is case-sensitive, while Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) { return online.get(name); }

    public Player getPlayer(UUID uuid) {
        return online.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findAny().orElse(null);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) server.type(in.nextLine());
        server.plugin.onDisable();
    }
}
