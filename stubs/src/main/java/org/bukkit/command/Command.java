/*
 * Stand-in for Paper's Command: what an executor and a tab completer are handed.
 */
package org.bukkit.command;

public abstract class Command {
}
