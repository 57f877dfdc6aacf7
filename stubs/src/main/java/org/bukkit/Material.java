/*
 * Stand-in for Paper's Material: the block types of the stand-in world.
 */
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    GRASS_BLOCK,
    WATER
}
