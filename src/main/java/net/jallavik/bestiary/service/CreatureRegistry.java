/*
 * Holds the loaded creature definitions keyed by lower-cased id, in file order, and rebuilds them
 * from creatures.yml in the data folder on each reload. Other classes read them through all and
 * find. all returns the map's live values view, so callers holding it see later reloads.
 */
package net.jallavik.bestiary.service;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.jallavik.bestiary.model.CreatureDefinition;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class CreatureRegistry {
    private final JavaPlugin plugin;
    private final Map<String, CreatureDefinition> definitions = new LinkedHashMap<>();

    public CreatureRegistry(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        // Because the map is cleared first, a reload with a missing or broken file leaves the
        // registry empty rather than keeping old definitions.
        definitions.clear();

        FileConfiguration config = YamlConfiguration.loadConfiguration(
            new File(plugin.getDataFolder(), "creatures.yml")
        );

        ConfigurationSection section = config.getConfigurationSection("creatures");

        // With no creatures section nothing is loaded, and the count is not logged.
        if (section == null) return;

        for (String id : section.getKeys(false)) {
            ConfigurationSection creature = section.getConfigurationSection(id);

            // Keys whose value is not a section, such as a plain scalar, are ignored.
            if (creature == null) continue;

            // Parse errors such as a bad enum name are caught per creature, so one bad entry does
            // not stop the rest; the warning shows the id in its original case.
            try {
                // Keys that differ only in case collapse into one entry, and the later one in file
                // order wins.
                definitions.put(id.toLowerCase(), CreatureDefinition.from(id.toLowerCase(), creature));
            } catch (RuntimeException exception) {
                plugin.getLogger().warning("Could not load creature '" + id + "': " + exception.getMessage());
            }
        }

        plugin.getLogger().info("Loaded " + definitions.size() + " creature definitions.");
    }

    public Collection<CreatureDefinition> all() {
        return definitions.values();
    }

    public Optional<CreatureDefinition> find(String id) {
        // The lookup is lower-cased too, so find("WOLF") matches the key wolf.
        return Optional.ofNullable(definitions.get(id.toLowerCase()));
    }
}
