/*
 * Stand-in for Paper's Entity: its type, place and persistent data.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final EntityType type;
    private final Location location;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Only drops the entity from its world's list; Paper also marks the entity dead, which this
     * stub does not track.
     */
    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
