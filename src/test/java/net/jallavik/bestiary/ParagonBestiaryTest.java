/*
 * Checks the plug-in's lifecycle. Enabling copies the default files into the data folder, loads
 * the definitions, registers the command and the join listener, and starts one repeating timer
 * that disabling cancels. A reload reads the config, the definitions and the timer settings again.
 */
package net.jallavik.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;

class ParagonBestiaryTest extends ServerTest {
    @Test
    void enableCopiesTheFilesJoinsTheCommandAndListenerAndStartsTheTimerThatDisableStops() {
        // No console line has run yet, so the output still holds everything printed during enable.
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("Loaded 4 creature definitions."));
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "creatures.yml").isFile());
        assertTrue(console("bestiary").contains("Paragon Bestiary Build 1"));
        // The shipped pack is not configured, so the listener kicks a joining player.
        assertTrue(console("join Steve", "tick 10").contains("Steve was kicked"));

        // Before anyone joins, the only pending task is the spawn timer. The list is kept to
        // inspect that same task after disable.
        List<BukkitTask> timer = server.getScheduler().getPendingTasks();
        assertEquals(1, timer.size());
        server.disable();
        assertTrue(timer.get(0).isCancelled());
    }

    @Test
    void enableKeepsAnExistingCreaturesFile() throws Exception {
        Files.writeString(new File(plugin.getDataFolder(), "creatures.yml").toPath(), "creatures:\n  only: {}\n");
        // The file is written without a reload. The new Server reuses the same folder and output
        // stream, so the re-enable reads this file and prints its count after the earlier lines.
        server.disable();
        enable();
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("Loaded 1 creature definitions."));
    }

    @Test
    void reloadRereadsTheConfigTheDefinitionsAndTheTimerTogether() throws Exception {
        write("creatures.yml", "creatures:\n  only: {}\n");
        // A single reload answers with the definition count, then the configured reloaded message.
        String reply = write("config.yml", "messages: {reloaded: Done}\nnatural-spawning: {enabled: false}\n");

        assertTrue(reply.contains("Loaded 1 creature definitions."));
        assertTrue(reply.endsWith("Done\n"));
        // With natural spawning off, the reload leaves no timer running.
        assertTrue(server.getScheduler().getPendingTasks().isEmpty());
    }
}
