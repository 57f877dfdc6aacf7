/*
 * Stand-in for Paper's AttributeInstance: one attribute's base value on an entity.
 */
package org.bukkit.attribute;

public final class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
}
