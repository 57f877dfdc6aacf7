/*
 * Runs a repeating timer that places configured creatures near online players who have loaded the
 * resource pack. Each cycle picks random eligible players and a column at a random distance from
 * each. It keeps the definitions that fit that column's world, height, biome and caps, picks one
 * by spawn weight, and spawns a group through CreatureService. The task handle is the only state,
 * and restart always cancels the previous timer first, so a reload never leaves two running.
 */
package net.jallavik.bestiary.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.jallavik.bestiary.ParagonBestiary;
import net.jallavik.bestiary.model.CreatureDefinition;
import net.jallavik.bestiary.model.SpawnEnvironment;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public final class NaturalSpawnService {
    private final ParagonBestiary plugin;
    private final CreatureRegistry registry;
    private final CreatureService creatures;
    private BukkitTask task;

    public NaturalSpawnService(
        ParagonBestiary plugin,
        CreatureRegistry registry,
        CreatureService creatures
    ) {
        this.plugin = plugin;
        this.registry = registry;
        this.creatures = creatures;
    }

    public void restart() {
        // Cancelling before the enabled check means setting natural-spawning.enabled to false
        // stops the timer on reload.
        stop();

        if (!plugin.getConfig().getBoolean("natural-spawning.enabled", true)) return;

        // The interval is floored at 20 ticks, so a configured 5 becomes 20, about one cycle per
        // second.
        long interval = Math.max(
            20L,
            plugin.getConfig().getLong("natural-spawning.interval-ticks", 100L)
        );

        // runTaskTimer calls cycle on the main server thread, first after one interval and then
        // every interval.
        task = plugin.getServer().getScheduler().runTaskTimer(
            plugin,
            this::cycle,
            interval,
            interval
        );
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void cycle() {
        // Only players with the resource pack loaded can see the creatures.
        List<Player> eligible = plugin.getServer().getOnlinePlayers().stream()
            .filter(Player::hasResourcePack)
            .toList();

        if (eligible.isEmpty()) return;

        // At least one attempt per cycle; players are drawn with replacement, so one player can
        // receive several attempts.
        int attempts = Math.max(1, plugin.getConfig().getInt(
            "natural-spawning.attempts-per-cycle",
            3
        ));

        for (int index = 0; index < attempts; index++) {
            attempt(eligible.get(ThreadLocalRandom.current().nextInt(eligible.size())));
        }
    }

    private void attempt(Player player) {
        World world = player.getWorld();
        // The global cap counts tagged creatures of every definition in the player's world.
        int globalCap = plugin.getConfig().getInt("natural-spawning.global-cap-per-world", 70);
        long existing = world.getEntities().stream().filter(creatures::isCreature).count();

        if (existing >= globalCap) return;

        int minimum = plugin.getConfig().getInt("natural-spawning.minimum-player-distance", 24);
        // The maximum is kept above the minimum so nextDouble gets a non-empty range; a minimum of
        // 24 and a maximum of 10 give 24..25.
        int maximum = Math.max(
            minimum + 1,
            plugin.getConfig().getInt("natural-spawning.maximum-player-distance", 72)
        );

        // A random angle and distance pick a point on a ring around the player; angle 0 and
        // distance 30 give x + 30 at the same z.
        double angle = ThreadLocalRandom.current().nextDouble(Math.PI * 2D);
        double distance = ThreadLocalRandom.current().nextDouble(minimum, maximum);

        int x = player.getLocation().getBlockX() + (int) Math.round(Math.cos(angle) * distance);
        int z = player.getLocation().getBlockZ() + (int) Math.round(Math.sin(angle) * distance);

        // Each definition appears once per point of spawn weight, for a weighted random pick.
        List<CreatureDefinition> candidates = new ArrayList<>();
        Map<CreatureDefinition, Location> locations = new HashMap<>();

        for (CreatureDefinition definition : registry.all()) {
            if (!definition.enabled()) continue;
            if (!definition.worlds().contains(world.getName())) continue;

            // The same x, z column is tried for every definition, but the height is resolved per
            // definition because it depends on the environment.
            Location spawnLocation = resolveLocation(world, x, z, definition.environment());

            if (spawnLocation == null) continue;

            // Both Y bounds are inclusive.
            if (spawnLocation.getY() < definition.minimumY()
                || spawnLocation.getY() > definition.maximumY()) continue;

            // An empty biome set allows any biome; otherwise the biome is read at the resolved
            // height.
            if (!definition.biomes().isEmpty()
                && !definition.biomes().contains(spawnLocation.getBlock().getBiome())) continue;

            // The local cap counts living entities within 48 blocks tagged with this definition's
            // id.
            long localCount = spawnLocation.getNearbyLivingEntities(48D).stream()
                .filter(entity -> definition.id().equals(creatures.creatureId(entity)))
                .count();

            if (localCount >= definition.localCap()) continue;

            locations.put(definition, spawnLocation);

            // With weights 3 and 1, the list holds four entries and the first creature is picked
            // three times in four.
            for (int index = 0; index < definition.spawnWeight(); index++) {
                candidates.add(definition);
            }
        }

        if (candidates.isEmpty()) return;

        CreatureDefinition selected = candidates.get(
            ThreadLocalRandom.current().nextInt(candidates.size())
        );

        // The base is the location that the selected creature's checks were made at, so an AIR
        // height stays within its Y bounds.
        Location base = locations.get(selected);

        if (base == null) return;

        // The upper bound is exclusive, so adding 1 makes maximumGroup reachable; 2..4 yields 2, 3
        // or 4.
        int group = ThreadLocalRandom.current().nextInt(
            selected.minimumGroup(),
            selected.maximumGroup() + 1
        );

        // Group members are laid out in a two-wide grid.
        for (int index = 0; index < group; index++) {
            // Members 0 to 4 land at offsets (0,0), (1,0), (0,1), (1,1) and (0,2) from the base.
            double offsetX = index % 2;
            double offsetZ = index / 2;

            creatures.spawn(selected.id(), base.clone().add(offsetX, 0D, offsetZ));
        }
    }

    private Location resolveLocation(World world, int x, int z, SpawnEnvironment environment) {
        // Columns in unloaded chunks give null, so spawn attempts never load chunks; x >> 4 is the
        // chunk coordinate, for example -1 for x = -1.
        if (!world.isChunkLoaded(x >> 4, z >> 4)) return null;

        if (environment == SpawnEnvironment.WATER) {
            // WATER scans down from the highest block to the first water block above the world's
            // minimum height, and returns null if there is none.
            int y = world.getHighestBlockYAt(x, z);

            while (y > world.getMinHeight()) {
                if (world.getBlockAt(x, y, z).getType() == Material.WATER) {
                    return new Location(world, x + 0.5D, y, z + 0.5D);
                }

                y--;
            }

            return null;
        }

        // Every other environment stands one block above the highest block in the column.
        int y = world.getHighestBlockYAt(x, z) + 1;
        Location location = new Location(world, x + 0.5D, y, z + 0.5D);

        if (environment == SpawnEnvironment.AIR) {
            // AIR lifts the spot by a further 8 to 19 blocks.
            location.add(0D, ThreadLocalRandom.current().nextInt(8, 20), 0D);
        }

        if (environment == SpawnEnvironment.SHORE) {
            boolean nearWater = false;

            // SHORE needs water in the 7x7 square at the surface block's level; the outer loop
            // stops once water is found.
            for (int dx = -3; dx <= 3 && !nearWater; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (world.getBlockAt(x + dx, y - 1, z + dz).getType() == Material.WATER) {
                        nearWater = true;
                        break;
                    }
                }
            }

            if (!nearWater) return null;
        }

        return location;
    }
}
