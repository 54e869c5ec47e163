/*
 * Reads a YAML file into a fresh configuration, which is empty when the file is missing, and
 * writes a configuration back.
 */
package dev.synonia.storage;

import java.io.*;

import org.bukkit.configuration.file.YamlConfiguration;

class YamlFiles {
    static YamlConfiguration load(File file) throws Exception {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) config.load(file);
        return config;
    }

    static void save(YamlConfiguration config, File file) throws IOException { config.save(file); }
}
