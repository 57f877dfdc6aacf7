/*
 * Stand-in for the Paper server, which cannot be had here: one world, its players, the scheduler,
 * the plug-in manager and a console. main loads a plug-in jar as Paper does from plugins/, then
 * runs console lines from standard input until stop or the end of input and disables it.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit declares Server as an interface reached through Bukkit.getServer(). Here it is a concrete
 * class built directly on one folder and one output stream.
 */
public final class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World(this, "world");
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print(plain(message));
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    // Arguments: the plug-in jar and the server folder.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[1]), System.out);
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        for (String line = input.readLine(); line != null; line = input.readLine()) {
            server.print("> " + line);

            try {
                if (!server.console(line)) break;
            } catch (RuntimeException exception) {
                server.print("Error: " + exception);
            }
        }

        server.disable();
    }

    // Reads plugin.yml from the loader, creates its main class with the commands it declares and
    // enables it; the data folder is plugins/<name> in the server folder.
    public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException {
        ConfigurationSection description = new ConfigurationSection(
            new Yaml().load(loader.getResourceAsStream("plugin.yml"))
        );
        String name = description.getString("name", null);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main", null))
            .getConstructor().newInstance();
        ConfigurationSection commands = description.getConfigurationSection("commands");

        plugin.init(this, name, new File(folder, "plugins/" + name), commands == null ? Set.of() : commands.getKeys(false));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    // Runs one console line; false for stop.
    public boolean console(String line) {
        String[] words = line.split(" ", 3);

        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "as" -> command(player(words[1]), words[2]);
            case "tab" -> print(complete(words[1].equals("console") ? console : player(words[1]), words[2]).toString());
            case "pack" -> {
                Player player = player(words[1]);
                PlayerResourcePackStatusEvent.Status status = PlayerResourcePackStatusEvent.Status.valueOf(words[2]);

                if (status == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
                    player.loadResourcePack();
                }

                pluginManager.callEvent(new PlayerResourcePackStatusEvent(player, status));
            }
            case "tick" -> {
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    scheduler.tick();
                }
            }
            case "entities" -> world.getEntities().forEach(entity -> print(describe(entity)));
            default -> command(console, line);
        }

        return true;
    }

    public void join(String name, boolean op) {
        Player player = new Player(name, op, world.getSpawnLocation());

        world.getEntities().add(player);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private Player player(String name) {
        return getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElseThrow();
    }

    // Runs a command line, whose first word names a plug-in's command, through its executor.
    public void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = find(words[0]);

        if (command == null) {
            print("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // The completions of a command line's last word; a line ending in a space completes an empty word.
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = find(words[0]);

        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand find(String label) {
        return plugins.stream().map(plugin -> plugin.getCommand(label)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    private String describe(Entity entity) {
        LivingEntity living = (LivingEntity) entity;
        List<String> tags = entity.getPersistentDataContainer().getKeys().stream()
            .map(key -> entity.getPersistentDataContainer().get(key, PersistentDataType.STRING))
            .toList();
        String name = entity instanceof Player player ? player.getName()
            : living.customName() == null ? "-" : plain(living.customName());
        Location location = entity.getLocation();

        return entity.getType() + " " + (tags.isEmpty() ? "none" : String.join(",", tags)) + " \"" + name + "\" "
            + living.getHealth() + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    public void print(String line) {
        out.println(line);
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        // Always a list of the single world, where a Paper server lists every loaded world.
        return List.of(world);
    }

    public List<Player> getOnlinePlayers() {
        // Bukkit declares a Collection here. This stub returns a List, and players are never
        // removed from the backing list, only filtered out once they are offline.
        return players.stream().filter(Player::isOnline).toList();
    }
}
