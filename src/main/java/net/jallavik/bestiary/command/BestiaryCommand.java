/*
 * Handles /bestiary for holders of the admin permission and supplies its tab completion. onCommand
 * switches on the lower-cased first argument and calls into the plugin's registry, creature
 * service and resource-pack service for listing, summoning, removing, reloading, pack sending and
 * a definition count. An empty argument list, "help" and unknown subcommands all show the help
 * text. Configurable replies are read from config.yml under messages and rendered as MiniMessage.
 */
package net.jallavik.bestiary.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.jallavik.bestiary.ParagonBestiary;
import net.jallavik.bestiary.model.CreatureDefinition;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class BestiaryCommand implements CommandExecutor, TabCompleter {
    private final ParagonBestiary plugin;
    private final MiniMessage mini = MiniMessage.miniMessage();

    public BestiaryCommand(ParagonBestiary plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check guards every subcommand, including help.
        if (!sender.hasPermission("paragonbestiary.admin")) {
            message(sender, "messages.no-permission");
            return true;
        }

        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            help(sender);
            return true;
        }

        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "list" -> {
                sender.sendMessage(mini.deserialize("<gradient:#7c3aed:#22d3ee><bold>Registered creatures</bold></gradient>"));

                for (CreatureDefinition definition : plugin.creatureRegistry().all()) {
                    sender.sendMessage(mini.deserialize(
                        "<gray>• <white>" + definition.id() + "</white> <dark_gray>(" + definition.category() + ", "
                            + (definition.enabled() ? "enabled" : "disabled") + ")</dark_gray>"
                    ));
                }
            }
            case "summon" -> {
                // The console has no location, so summon needs a player sender as well as an id;
                // break leaves the switch and the method still returns true.
                if (!(sender instanceof Player player) || args.length < 2) {
                    sender.sendMessage(Component.text("Usage: /bestiary summon <id>"));
                    break;
                }

                // spawn returns empty both for an unknown id and for a definition with enabled
                // false, so one reply covers both cases.
                if (plugin.creatureService().spawn(args[1], player.getLocation()).isEmpty()) {
                    sender.sendMessage(Component.text("Unknown or disabled creature: " + args[1]));
                }
            }
            case "remove" -> {
                if (args.length < 2) {
                    sender.sendMessage(Component.text("Usage: /bestiary remove <id|all>"));
                    break;
                }

                int removed = 0;

                for (World world : plugin.getServer().getWorlds()) {
                    // A copy of each world's entity list is iterated while matching entities are
                    // removed from the world.
                    for (Entity entity : new ArrayList<>(world.getEntities())) {
                        String id = plugin.creatureService().creatureId(entity);

                        // Entities without the creature tag are never touched, even with "all".
                        if (id == null) continue;

                        // "all" matches every tagged entity; otherwise ids compare
                        // case-insensitively, so "Wolf" removes entities tagged wolf.
                        if (args[1].equalsIgnoreCase("all") || id.equalsIgnoreCase(args[1])) {
                            entity.remove();
                            removed++;
                        }
                    }
                }

                // The count covers every loaded world, not just the sender's.
                sender.sendMessage(Component.text("Removed " + removed + " Bestiary entities."));
            }
            case "reload" -> {
                plugin.reloadPlugin();
                message(sender, "messages.reloaded");
            }
            case "pack" -> {
                // Non-player senders get no reply here.
                if (sender instanceof Player player) {
                    plugin.resourcePackService().send(player);
                }
            }
            // Counts every loaded definition, disabled ones included.
            case "debug" -> sender.sendMessage(Component.text(
                "Definitions: " + plugin.creatureRegistry().all().size()
            ));
            default -> help(sender);
        }

        return true;
    }

    private void help(CommandSender sender) {
        sender.sendMessage(mini.deserialize("<gradient:#7c3aed:#22d3ee><bold>Paragon Bestiary</bold></gradient>"
            + " <gray>Build 1</gray>"));
        sender.sendMessage(Component.text("/bestiary list | summon <id> | remove <id|all> | reload | pack | debug"));
    }

    private void message(CommandSender sender, String key) {
        // The prefix is joined to the message text before parsing, so tags opened in the prefix
        // carry into the message; missing keys become empty strings.
        String prefix = plugin.getConfig().getString("messages.prefix", "");

        sender.sendMessage(mini.deserialize(
            prefix + plugin.getConfig().getString(key, "")
        ));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The first argument is completed by prefix against the fixed subcommand list, so "re"
        // offers remove and reload.
        if (args.length == 1) {
            return List.of("help", "list", "summon", "remove", "reload", "pack", "debug")
                .stream()
                .filter(id -> id.startsWith(args[0].toLowerCase()))
                .toList();
        }

        // Only summon and remove complete a second argument; remove also offers all, listed ahead
        // of the ids.
        if (args.length == 2 && (args[0].equalsIgnoreCase("summon") || args[0].equalsIgnoreCase("remove"))) {
            List<String> ids = new ArrayList<>();

            if (args[0].equalsIgnoreCase("remove")) {
                ids.add("all");
            }

            // Registry ids are stored lower-cased, so the typed text is lower-cased before the
            // prefix match, and results come in registry order.
            plugin.creatureRegistry().all().stream()
                .map(CreatureDefinition::id)
                .filter(id -> id.startsWith(args[1].toLowerCase()))
                .forEach(ids::add);

            return ids;
        }

        // Nothing is suggested past the second argument or for other subcommands.
        return List.of();
    }
}
