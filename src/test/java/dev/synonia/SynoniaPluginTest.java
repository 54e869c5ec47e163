/*
 * Drives the plug-in through Server, where each typed line is a player name followed by a command
 * and its arguments, and a bare name just brings that player online. run keeps one Server per test
 * and returns the player named first on its last line, so tests check that player's place or last
 * message.
 */
package dev.synonia;

import static org.junit.Assert.assertEquals;

import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class SynoniaPluginTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    private Player run(String... lines) throws Exception {
        // The server is created lazily; setting it to null makes the next run start a new Server,
        // which re-enables the plug-in on the same folder.
        if (server == null) server = new Server(folder.getRoot());
        for (String line : lines) server.type(line);
        return server.getPlayerExact(lines[lines.length - 1].split(" ")[0]);
    }

    @Test public void tpaAndTpahere() throws Exception {
        // bob goes online first so ann's tpa finds him; the trailing bare "ann" line makes run
        // return ann.
        assertEquals("bob", run("bob", "ann tpa bob", "bob tpaccept", "ann").place);
        assertEquals("cid", run("cid tpahere bob", "bob tpaccept").place);
    }

    @Test public void tpdeny() throws Exception {
        Player ann = run("bob", "ann tpa bob", "bob tpdeny", "ann");
        assertEquals("bob answered your request: tpdeny", ann.last);
        assertEquals("ann", ann.place);
    }

    @Test public void requestRules() throws Exception {
        assertEquals("/tpa <player>", run("ann tpa").last);
        // Both cid and ann ask bob; naming cid on tpaccept moves cid, not ann.
        assertEquals("bob", run("bob", "cid tpa bob", "ann tpa bob", "bob tpaccept cid", "cid").place);
    }

    @Test public void tpacancel() throws Exception {
        assertEquals("You have no request.", run("bob", "ann tpa bob", "ann tpacancel", "bob tpaccept").last);
    }

    @Test public void tpatoggleHoldsAcrossRestart() throws Exception {
        run("bob tpatoggle");
        server = null;
        // After the restart bob still refuses, so the toggle was kept on disk and not only in
        // memory.
        assertEquals("bob refuses requests.", run("bob", "ann tpa bob").last);
        assertEquals("Request sent.", run("bob tpatoggle", "ann tpa bob").last);
    }

    @Test public void language() throws Exception {
        assertEquals("Language: de", run("ann language DE").last);
        assertEquals("Language: auto", run("ann language auto").last);
    }

    @Test public void reloadKeepsValuesOverAMalformedFile() throws Exception {
        Path file = folder.getRoot().toPath().resolve("Synonia/players.yml");
        run("ann language de");
        Files.writeString(file, Files.readString(file).replace(": de", ": fr"));
        assertEquals("Language: fr", run("ann synoniareload", "ann language").last);
        // A reload of an unparseable file must leave the values loaded before it in place.
        Files.writeString(file, "[");
        assertEquals("Language: fr", run("ann synoniareload", "ann language").last);
    }
}
