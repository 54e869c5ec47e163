package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

// Stand-in for the Bukkit API's Player; its UUID comes from its name, so outlives a restart.
public class Player implements CommandSender {
    private final String name;
    public String place, last;

    public Player(String name) { this.name = place = name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public String getName() { return name; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + (last = message)); }
    public void teleport(Player to) { System.out.println(name + " is now at " + (place = to.place)); }
}
