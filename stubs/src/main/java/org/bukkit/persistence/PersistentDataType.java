/*
 * Stand-in for Paper's PersistentDataType: the Java type a stored value is read as.
 */
package org.bukkit.persistence;

public record PersistentDataType<T>(Class<T> type) {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
