/*
 * Stand-in for Paper's LivingEntity: health within its MAX_HEALTH attribute, attributes from its
 * type, and a custom name.
 */
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health;
    private Component customName;
    private boolean customNameVisible;
    private boolean removeWhenFarAway;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
        health = type.health;
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(type.health));

        if (type.attackDamage > 0) {
            attributes.put(Attribute.ATTACK_DAMAGE, new AttributeInstance(type.attackDamage));
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getAttribute(Attribute.MAX_HEALTH).getBaseValue()) {
            throw new IllegalArgumentException("Health must be between 0 and the maximum health, but was " + health);
        }

        this.health = health;
    }

    public Component customName() {
        return customName;
    }

    public void customName(Component customName) {
        this.customName = customName;
    }

    /**
     * The flag is only stored here and has no visible effect, whereas Paper uses it to show the
     * name above the entity.
     */
    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    /**
     * The flag is only stored, since nothing despawns entities here, unlike Paper.
     */
    public void setRemoveWhenFarAway(boolean removeWhenFarAway) {
        this.removeWhenFarAway = removeWhenFarAway;
    }
}
