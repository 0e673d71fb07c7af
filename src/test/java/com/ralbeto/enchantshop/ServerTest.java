package com.ralbeto.enchantshop;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Starts the plugin in the stand-in server, from plugin.yml on the test class path, with a
 * temporary plugins folder, and keeps what the plugin logs.
 */
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected StandInServer server;
    protected final List<String> log = new ArrayList<String>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void startServer() throws Exception {
        Logger.getLogger("Minecraft").addHandler(handler);
        server = new StandInServer(folder.getRoot(), null);
        server.start();
    }

    @After
    public void stopLogging() {
        Logger.getLogger("Minecraft").removeHandler(handler);
    }

    protected void act(String... lines) throws Exception {
        for (String line : lines) {
            server.act(line);
        }
    }

    /** The last message the player was sent, without colour codes. */
    protected String said(String player) {
        List<String> messages = server.player(player).getMessages();
        return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    protected String look(int x, int y, int z) {
        String[] lines = server.getWorld("world").getBlockAt(x, y, z).getLines();
        return lines == null ? null : String.join("|", lines);
    }

    /** Replaces each pair's first text with its second in config.yml and reloads, as an admin does. */
    protected void reloadWith(String... pairs) throws Exception {
        File config = new File(folder.getRoot(), "EnchantShop/config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < pairs.length; i += 2) {
            text = text.replace(pairs[i], pairs[i + 1]);
        }
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
        act("reload");
    }
}
