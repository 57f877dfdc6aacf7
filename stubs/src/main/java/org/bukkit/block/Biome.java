/*
 * Stand-in for Paper's Biome: the biomes of the stand-in world.
 */
package org.bukkit.block;

public enum Biome {
    PLAINS,
    OCEAN
}
