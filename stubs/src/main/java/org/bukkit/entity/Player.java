/*
 * Stand-in for Paper's Player: a command sender whose messages, pack requests and kick are printed
 * behind its name. An op has every permission, other players none.
 */
package org.bukkit.entity;

import java.util.HexFormat;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public final class Player extends LivingEntity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final boolean op;
    private boolean online = true;
    private boolean resourcePack;

    public Player(String name, boolean op, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        getWorld().getServer().print(name + ": " + Server.plain(message));
    }

    public boolean isOnline() {
        return online;
    }

    // The player goes offline and leaves the world.
    public void kick(Component reason) {
        if (!online) return;

        online = false;
        remove();
        getWorld().getServer().print(name + " was kicked: " + Server.plain(reason));
    }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean required) {
        getWorld().getServer().print(name + " is sent the resource pack " + url + " with SHA-1 " + HexFormat.of().formatHex(hash)
            + ", prompt \"" + Server.plain(prompt) + "\", required " + required);
    }

    public boolean hasResourcePack() {
        return resourcePack;
    }

    // Host side: the client has loaded the pack.
    public void loadResourcePack() {
        resourcePack = true;
    }
}
