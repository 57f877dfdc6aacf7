/*
 * Sends the configured resource pack to players and kicks those who do not load it. Each join
 * calls send after a short delay; the pack command calls it directly. send checks the URL and
 * hash, sends the pack, and stores a per-player kick deadline in deadlines. Status events cancel
 * that deadline on success, or kick at once on decline or failed download when the config asks for
 * it.
 */
package net.jallavik.bestiary.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.jallavik.bestiary.ParagonBestiary;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.scheduler.BukkitTask;

public final class ResourcePackService implements Listener {
    private final ParagonBestiary plugin;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();
    private final Map<UUID, BukkitTask> deadlines = new HashMap<>();

    public ResourcePackService(ParagonBestiary plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // send runs 10 ticks after the join event.
        plugin.getServer().getScheduler().runTaskLater(
            plugin,
            () -> send(event.getPlayer()),
            10L
        );
    }

    public void send(Player player) {
        String url = plugin.getConfig().getString("resource-pack.url", "");
        String sha1 = plugin.getConfig().getString("resource-pack.sha1", "");

        if (!url.startsWith("https://") || !sha1.matches("[a-fA-F0-9]{40}") || sha1.matches("0{40}")) {
            player.kick(miniMessage.deserialize(
                "<red>Paragon Bestiary is not configured: the required resource-pack URL or SHA-1 is invalid.</red>"
            ));
            return;
        }

        // Defaults to true, so by default the client is told the pack is required.
        boolean required = plugin.getConfig().getBoolean("resource-pack.required", true);
        Component prompt = miniMessage.deserialize(
            plugin.getConfig().getString(
                "resource-pack.prompt",
                "<gray>Required creature assets</gray>"
            )
        );

        // The hash is passed as the 20 raw bytes produced by hex.
        player.setResourcePack(url, hex(sha1), prompt, required);

        // A resend replaces the earlier deadline, so at most one kick timer is pending per player.
        BukkitTask existing = deadlines.remove(player.getUniqueId());

        if (existing != null) {
            existing.cancel();
        }

        // The grace period is floored at 10 seconds and turned into ticks at 20 per second, so 45
        // seconds becomes 900 ticks.
        long seconds = Math.max(
            10L,
            plugin.getConfig().getLong("resource-pack.grace-seconds", 45L)
        );

        // Kick the player if the pack still isn't loaded once the grace period ends.
        deadlines.put(player.getUniqueId(), plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // When the timer fires, it drops its own entry, then checks again that the player is
            // still online and still lacks the pack.
            deadlines.remove(player.getUniqueId());

            if (player.isOnline() && !player.hasResourcePack()) {
                player.kick(miniMessage.deserialize(
                    plugin.getConfig().getString(
                        "messages.pack-failed",
                        "<red>Required pack not loaded.</red>"
                    )
                ));
            }
        }, seconds * 20L));
    }

    @EventHandler
    public void onStatus(PlayerResourcePackStatusEvent event) {
        // Only a successful load cancels the deadline; other statuses leave it running, so a
        // player who accepted but never finished loading is still kicked when time runs out.
        if (event.getStatus() == PlayerResourcePackStatusEvent.Status.SUCCESSFULLY_LOADED) {
            BukkitTask task = deadlines.remove(event.getPlayer().getUniqueId());

            if (task != null) {
                task.cancel();
            }
        } else if (event.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED
            && plugin.getConfig().getBoolean("resource-pack.kick-on-decline", true)) {
            event.getPlayer().kick(miniMessage.deserialize(
                plugin.getConfig().getString(
                    "messages.pack-declined",
                    "<red>Pack required.</red>"
                )
            ));
        } else if (event.getStatus() == PlayerResourcePackStatusEvent.Status.FAILED_DOWNLOAD
            && plugin.getConfig().getBoolean("resource-pack.kick-on-failure", true)) {
            event.getPlayer().kick(miniMessage.deserialize(
                plugin.getConfig().getString(
                    "messages.pack-failed",
                    "<red>Pack failed.</red>"
                )
            ));
        }
    }

    // Decodes the 40-character hex SHA-1 into its 20 raw bytes.
    private byte[] hex(String sha1) {
        // Character pairs 2i and 2i+1 are parsed in base 16 into byte i; the cast wraps values
        // above 127, so "ff" becomes -1.
        byte[] output = new byte[20];

        for (int index = 0; index < output.length; index++) {
            output[index] = (byte) Integer.parseInt(
                sha1.substring(index * 2, index * 2 + 2),
                16
            );
        }

        return output;
    }
}
