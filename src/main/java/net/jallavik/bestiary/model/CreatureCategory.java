/*
 * Rank of a creature, read from its category key and shown by the list command.
 */
package net.jallavik.bestiary.model;

public enum CreatureCategory {
    WILDLIFE,
    MYTHIC,
    LEGENDARY
}
