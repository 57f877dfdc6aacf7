/*
 * Stand-in for Paper's World, with a plain fixed terrain: grass land of biome plains for x >= 0 and
 * water of biome ocean for x < 0, both with their surface at y 64. Chunks within the view distance
 * of a player in the world count as loaded.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public final class World {
    private static final int SURFACE = 64;
    private static final int VIEW_DISTANCE = 10;
    private final Server server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public int getMinHeight() {
        return -64;
    }

    public int getHighestBlockYAt(int x, int z) {
        return SURFACE;
    }

    public Block getBlockAt(int x, int y, int z) {
        Material type = y > SURFACE ? Material.AIR
            : x < 0 ? Material.WATER
            : y == SURFACE ? Material.GRASS_BLOCK : Material.STONE;

        return new Block(type, x < 0 ? Biome.OCEAN : Biome.PLAINS);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5D, SURFACE + 1, 0.5D);
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return entities.stream().anyMatch(entity -> entity instanceof Player
            && Math.abs((entity.getLocation().getBlockX() >> 4) - chunkX) <= VIEW_DISTANCE
            && Math.abs((entity.getLocation().getBlockZ() >> 4) - chunkZ) <= VIEW_DISTANCE);
    }

    // The live list, players included.
    public List<Entity> getEntities() {
        return entities;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        LivingEntity entity = new LivingEntity(type, location);

        entities.add(entity);
        return entity;
    }
}
