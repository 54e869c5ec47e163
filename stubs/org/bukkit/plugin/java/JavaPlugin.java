package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;

// Stand-in for the Bukkit API's JavaPlugin.
public abstract class JavaPlugin {
    /**
     * These fields are public and filled in by Server; Bukkit's JavaPlugin keeps them private.
     */
    public Server server;
    public File dataFolder;

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
