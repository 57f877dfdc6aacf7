/*
 * Stand-in for Paper's Attribute: the attributes a creature is given.
 */
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH,
    ATTACK_DAMAGE
}
