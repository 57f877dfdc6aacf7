/*
 * Plugin entry point that builds the shared services once on enable, connects the bestiary command
 * and the resource-pack listener, and then loads configuration and creature definitions through
 * reloadPlugin. Services are created in dependency order: the registry first, then the creature
 * service on top of it, then the natural spawner that uses both. reloadPlugin is the one reload
 * path, used at startup and by the command, so config, definitions and the spawn timer always
 * refresh together.
 */
package net.jallavik.bestiary;

import net.jallavik.bestiary.command.BestiaryCommand;
import net.jallavik.bestiary.service.CreatureRegistry;
import net.jallavik.bestiary.service.CreatureService;
import net.jallavik.bestiary.service.NaturalSpawnService;
import net.jallavik.bestiary.service.ResourcePackService;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ParagonBestiary extends JavaPlugin {
    private NamespacedKey creatureKey;
    private CreatureRegistry creatureRegistry;
    private CreatureService creatureService;
    private NaturalSpawnService naturalSpawnService;
    private ResourcePackService resourcePackService;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Passing false keeps an existing creatures.yml untouched, so only a missing file is
        // copied out of the jar.
        saveResource("creatures.yml", false);

        // Every spawned creature is tagged under this key, and CreatureService reads the tag back
        // to recognise Bestiary entities.
        creatureKey = new NamespacedKey(this, "creature_id");
        creatureRegistry = new CreatureRegistry(this);
        creatureService = new CreatureService(this, creatureRegistry);
        naturalSpawnService = new NaturalSpawnService(this, creatureRegistry, creatureService);
        resourcePackService = new ResourcePackService(this);

        getServer().getPluginManager().registerEvents(resourcePackService, this);

        BestiaryCommand command = new BestiaryCommand(this);
        PluginCommand bestiary = getCommand("bestiary");

        // getCommand returns null when the command is not declared in plugin.yml, so registration
        // is skipped instead of throwing.
        if (bestiary != null) {
            bestiary.setExecutor(command);
            bestiary.setTabCompleter(command);
        }

        // Must run after every service exists, because reloadPlugin uses both the registry and the
        // spawner.
        reloadPlugin();
        getLogger().info("Paragon Bestiary 1.0.0 Build 1 enabled.");
    }

    @Override
    public void onDisable() {
        // The spawner is still null if enabling failed before it was built.
        if (naturalSpawnService != null) {
            naturalSpawnService.stop();
        }
    }

    public void reloadPlugin() {
        reloadConfig();
        // Definitions are reloaded before the timer restarts, so the first new cycle already sees
        // them.
        creatureRegistry.reload();
        naturalSpawnService.restart();
    }

    public NamespacedKey creatureKey() {
        return creatureKey;
    }

    public CreatureRegistry creatureRegistry() {
        return creatureRegistry;
    }

    public CreatureService creatureService() {
        return creatureService;
    }

    public ResourcePackService resourcePackService() {
        return resourcePackService;
    }
}
