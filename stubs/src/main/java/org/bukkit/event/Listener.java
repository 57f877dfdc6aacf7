/*
 * Stand-in for Paper's Listener: a holder of event handlers.
 */
package org.bukkit.event;

public interface Listener {
}
