/*
 * Base of the tests: ParagonBestiary loaded into the stand-in server from its own plugin.yml in a
 * fresh server folder, driven by console lines.
 */
package net.jallavik.bestiary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

abstract class ServerTest {
    // A pack that the plug-in accepts, for tests whose players must stay online.
    static final String PACK = """
        resource-pack:
          url: https://example.com/pack.zip
          sha1: 0123456789abcdef0123456789abcdef01234567
        """;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    @TempDir
    File folder;
    Server server;
    ParagonBestiary plugin;

    @BeforeEach
    void enable() throws ReflectiveOperationException {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (ParagonBestiary) server.enable(ParagonBestiary.class.getClassLoader());
    }

    // Runs console lines and returns what they printed.
    String console(String... lines) {
        output.reset();

        for (String line : lines) {
            server.console(line);
        }

        return output.toString(StandardCharsets.UTF_8);
    }

    // Writes a file into the data folder, then reloads as an admin would; returns what that printed.
    String write(String file, String yaml) throws IOException {
        Files.writeString(new File(plugin.getDataFolder(), file).toPath(), yaml);
        return console("bestiary reload");
    }

    List<Entity> creatures(String id) {
        return server.getWorlds().get(0).getEntities().stream()
            .filter(entity -> id.equals(plugin.creatureService().creatureId(entity)))
            .toList();
    }
}
