/*
 * Stand-in for Paper's EntityType: the living types that creatures.yml, the plug-in's default and
 * the stand-in server use, with their default maximum health and attack damage (0: the type has no
 * ATTACK_DAMAGE attribute).
 */
package org.bukkit.entity;

public enum EntityType {
    PLAYER(20, 1),
    PIG(10, 0),
    WOLF(8, 4),
    DROWNED(20, 3),
    TURTLE(30, 0),
    PHANTOM(20, 2);

    final double health;
    final double attackDamage;

    EntityType(double health, double attackDamage) {
        this.health = health;
        this.attackDamage = attackDamage;
    }
}
