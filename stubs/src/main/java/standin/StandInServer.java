// A stand-in Minecraft server, not a real one: it loads a plugin as a server does and takes player actions as typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs just the one plugin it is given, while a Bukkit server loads every plugin jar in its
 * plugins folder.
 */
public class StandInServer extends Server {
    private final File pluginsFolder;
    private final File jar;
    private final Permission permission = new Permission();
    private final Economy economy = new Economy();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private JavaPlugin plugin;

    /** Loads the plugin from the jar, or from this class's own class path when jar is null. */
    public StandInServer(File pluginsFolder, File jar) {
        this.pluginsFolder = pluginsFolder;
        this.jar = jar;
        getServicesManager().register(Permission.class, permission);
        getServicesManager().register(Economy.class, economy);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("plugins"), new File(args[0]));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.act(line)) {
        }
        server.stop();
    }

    /** Reads plugin.yml, loads its main class, hands it its description, this server and its data folder, and enables it. */
    public void start() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        if (jar != null) {
            loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, loader);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        // If onEnable throws, the exception leaves start and ends main, while a Bukkit server logs
        // it and goes on to the next plugin.
        plugin.setEnabled(true);
    }

    public void stop() {
        getPluginManager().disablePlugin(plugin);
    }

    public Player player(String name) {
        if (!players.containsKey(name)) {
            // Players appear the first time a line names them, and no join event is called, unlike
            // a server, which calls PlayerJoinEvent.
            players.put(name, new Player(name, getWorld("world")));
        }
        return players.get(name);
    }

    public Economy getEconomy() {
        return economy;
    }

    /** The block at the x y z that the words give from index at on. */
    private Block block(String[] words, int at) {
        return getWorld("world").getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    /** Takes one typed action, then runs one tick, or the ticks of a wait; false once the line is stop. */
    public boolean act(String line) throws Exception {
        String[] words = line.trim().split(" +");
        int ticks = 1;
        try {
            if ("perm".equals(words[0])) {
                permission.grant(words[1], words[2]);
            } else if ("money".equals(words[0])) {
                economy.setBalance(words[1], Double.parseDouble(words[2]));
            } else if ("balance".equals(words[0])) {
                System.out.println(words[1] + " has " + economy.format(economy.getBalance(words[1])));
            } else if ("hold".equals(words[0])) {
                player(words[1]).getInventory().setItem(0, new ItemStack(Material.valueOf(words[2]), 1));
            } else if ("give".equals(words[0])) {
                Inventory inventory = player(words[1]).getInventory();
                ItemStack stack = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
                ItemStack[] contents = inventory.getContents();
                int slot = Arrays.asList(contents).subList(1, contents.length).indexOf(null) + 1;
                if (slot == 0) {
                    System.out.println("no free slot");
                } else {
                    inventory.setItem(slot, stack);
                }
            } else if ("inv".equals(words[0])) {
                ItemStack[] contents = player(words[1]).getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        System.out.println(words[1] + " slot " + slot + ": " + contents[slot]);
                    }
                }
            } else if ("sign".equals(words[0])) {
                Block block = block(words, 2);
                block.setLines(new String[] {"", "", "", ""});
                String text = line.trim().split(" +", 6)[5] + "||||";
                SignChangeEvent event = new SignChangeEvent(block, player(words[1]), Arrays.copyOf(text.split("\\|", -1), 4));
                if (call(event)) {
                    block.setLines(event.getLines());
                }
            } else if ("look".equals(words[0])) {
                String[] lines = block(words, 1).getLines();
                System.out.println(lines == null ? "no sign there" : String.join(" | ", lines));
            } else if ("click".equals(words[0])) {
                call(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
            } else if ("break".equals(words[0])) {
                Block block = block(words, 2);
                if (call(new BlockBreakEvent(block, player(words[1])))) {
                    block.setLines(null);
                }
            } else if ("cmd".equals(words[0])) {
                CommandSender sender = "console".equals(words[1]) ? getConsoleSender() : player(words[1]);
                plugin.getCommand(words[2]).execute(sender, words[2], Arrays.copyOfRange(words, 3, words.length));
            } else if ("wait".equals(words[0])) {
                ticks = Integer.parseInt(words[1]);
            } else if ("reload".equals(words[0])) {
                stop();
                start();
            } else if ("stop".equals(words[0])) {
                return false;
            } else {
                System.out.println("unknown action: " + line);
            }
        } catch (RuntimeException ex) {
            System.out.println("cannot do '" + line + "': " + ex);
        }
        // Game time moves only here, one tick per typed line or the count a wait gives, while a
        // real server ticks twenty times a second by itself.
        for (int i = 0; i < ticks; i++) {
            getScheduler().tick();
        }
        return true;
    }

    /** Calls the event and tells whether it went through uncancelled. */
    private boolean call(Event event) {
        getPluginManager().callEvent(event);
        return !event.isCancelled();
    }
}
