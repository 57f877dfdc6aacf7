/*
 * Stand-in for Paper's Location: a point in a world.
 */
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public final class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getY() {
        return y;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    // The living entities of this world within radius blocks of this point.
    public List<LivingEntity> getNearbyLivingEntities(double radius) {
        // Counts entities inside a sphere of the radius around this point, whereas Paper's method
        // checks a box reaching the radius on each axis.
        return world.getEntities().stream()
            .filter(LivingEntity.class::isInstance)
            .map(LivingEntity.class::cast)
            .filter(entity -> {
                Location other = entity.getLocation();
                return Math.pow(other.x - x, 2) + Math.pow(other.y - y, 2) + Math.pow(other.z - z, 2) <= radius * radius;
            })
            .toList();
    }
}
