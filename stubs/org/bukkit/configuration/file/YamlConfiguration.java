package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API's YamlConfiguration, keyed by whole dotted paths.
public class YamlConfiguration {
    private final Map<String, Object> values = new TreeMap<>();

    public String getString(String path) { return Objects.toString(values.get(path), null); }
    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean value ? value : def; }
    public void set(String path, Object value) { if (value == null) values.remove(path); else values.put(path, value); }

    /**
     * Bad YAML throws SnakeYAML's exception here, not Bukkit's InvalidConfigurationException.
     */
    public void load(File file) throws IOException { flatten("", new Yaml().load(Files.readString(file.toPath()))); }

    private void flatten(String path, Object node) {
        if (node instanceof Map<?, ?> map) map.forEach((key, value) -> flatten(path.isEmpty() ? "" + key : path + "." + key, value));
        else if (node != null) values.put(path, node);
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Whole dotted paths are dumped as top-level keys, where Bukkit writes nested sections.
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
