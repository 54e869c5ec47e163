/*
 * Stores per-player preferences (language and whether teleport requests are accepted) in a
 * players.yml file under the given folder, keyed by "players.<uuid>". The constructor loads the
 * file at once; each setter changes the in-memory configuration and then saves the whole file. All
 * public methods lock the instance, so reloads and writes don't interleave.
 */
package dev.synonia.storage;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataStore {
    private final File file;
    private final Logger logger;
    private YamlConfiguration data;

    public PlayerDataStore(File dataFolder, Logger logger) {
        this.file = new File(dataFolder, "players.yml");
        this.logger = logger;
        reload();
    }

    public synchronized void reload() {
        try {
            data = YamlFiles.load(file);
        } catch (Exception exception) {
            // On the first load data is still null, so failing here stops startup rather than
            // leaving an empty configuration that a later save would write over the file.
            if (data == null) throw new IllegalStateException("Could not load players.yml; refusing to overwrite data", exception);
            logger.warning("Could not reload players.yml; existing preferences retained: " + exception.getMessage());
        }
    }

    public synchronized String getLanguage(UUID uuid) {
        return data.getString("players." + uuid + ".language");
    }

    public synchronized void setLanguage(UUID uuid, String language) {
        // Null or "auto" in any case removes the key, so getLanguage then returns null; other
        // values are stored lower-cased, e.g. "EN_us" becomes "en_us".
        if (language == null || language.equalsIgnoreCase("auto")) data.set("players." + uuid + ".language", null);
        else data.set("players." + uuid + ".language", language.toLowerCase(Locale.ROOT));
        save();
    }

    public synchronized boolean tpaAccepting(UUID uuid) {
        return !data.getBoolean("players." + uuid + ".tpa-off", false);
    }

    public synchronized void setTpaAccepting(UUID uuid, boolean accepting) {
        // Only the refusing state is written; accepting removes the key, and tpaAccepting reads an
        // absent key as accepting.
        data.set("players." + uuid + ".tpa-off", accepting ? null : true);
        save();
    }

    /**
     * Failures are logged, not thrown, so the in-memory change stays even when the disk write
     * fails.
     */
    private void save() {
        try {
            YamlFiles.save(data, file);
        } catch (IOException exception) {
            logger.warning("Could not save players.yml: " + exception.getMessage());
        }
    }
}
