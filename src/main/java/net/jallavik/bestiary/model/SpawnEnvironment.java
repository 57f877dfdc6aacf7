/*
 * Selects how NaturalSpawnService finds a spawn height in a creature's chosen column.
 */
package net.jallavik.bestiary.model;

public enum SpawnEnvironment {
    LAND,
    WATER,
    SHORE,
    AIR
}
