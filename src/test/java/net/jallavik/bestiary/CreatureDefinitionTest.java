/*
 * Checks how entries in creatures.yml become CreatureDefinition records. Each test writes YAML
 * with write, which reloads and returns the log. It then compares the record found under an id
 * with one built field by field, and looks for warnings and the loaded count in the log.
 */
package net.jallavik.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.jallavik.bestiary.model.CreatureCategory;
import net.jallavik.bestiary.model.CreatureDefinition;
import net.jallavik.bestiary.model.SpawnEnvironment;

import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class CreatureDefinitionTest extends ServerTest {
    private CreatureDefinition find(String id) {
        // orElseThrow makes a missing id fail the test with an exception instead of a null.
        return plugin.creatureRegistry().find(id).orElseThrow();
    }

    @Test
    void everyKeyIsReadInAnyCaseAndClampedWhileABadEntryIsSkippedWithAWarning() throws Exception {
        String log = write("creatures.yml", """
            creatures:
              Drake:
                enabled: false
                category: legendary
                base-entity: phantom
                display-name: <red>Drake</red>
                health: 50
                attack-damage: 7.5
                spawn-weight: 0
                group-size: [0, 5]
                local-cap: -2
                worlds: [world, nether]
                biomes: [PLAINS, nowhere]
                environment: air
                min-y: 70
                max-y: 90
              broken: {base-entity: dragon}
            """);

        // The key Drake is stored as drake, and legendary and phantom resolve to their constants.
        // Spawn weight 0, group size 0 and local cap -2 each appear as 1. Health 50, damage 7.5
        // and the upper group size 5 stay as written. The unknown biome nowhere is dropped and
        // PLAINS is kept.
        assertEquals(new CreatureDefinition("drake", false, CreatureCategory.LEGENDARY, EntityType.PHANTOM,
            "<red>Drake</red>", 50, 7.5, 1, 1, 5, 1, Set.of("world", "nether"), Set.of(Biome.PLAINS),
            SpawnEnvironment.AIR, 70, 90), find("drake"));
        // base-entity dragon makes this entry fail with a warning, while Drake still loads.
        assertTrue(log.contains("WARNING: Could not load creature 'broken'"));
        // Only Drake counts, because broken was skipped.
        assertTrue(log.contains("Loaded 1 creature definitions."));
    }

    @Test
    void defaultsGroupSizesAndEntriesThatAreSkippedIgnoredOrCollapsed() throws Exception {
        String log = write("creatures.yml", """
            creatures:
              plain: {}
              single: {group-size: [3]}
              reversed: {group-size: [4, 2]}
              Twin: {health: 1}
              twin: {health: 2}
              scalar: 5
              bad-category: {category: boss}
              bad-environment: {environment: lava}
            """);

        // An empty entry shows every default: enabled, WILDLIFE, PIG, the id as its name, health
        // 20, damage 2, local cap 4, no worlds or biomes, LAND, and y from -64 to 320.
        assertEquals(new CreatureDefinition("plain", true, CreatureCategory.WILDLIFE, EntityType.PIG, "plain",
            20, 2, 1, 1, 1, 4, Set.of(), Set.of(), SpawnEnvironment.LAND, -64, 320), find("plain"));
        // [3] gives 3 to 3. [4, 2] gives 4 to 4, so a maximum below the minimum is raised to it
        // rather than swapped.
        assertEquals(List.of(3, 3, 4, 4), List.of(find("single").minimumGroup(), find("single").maximumGroup(),
            find("reversed").minimumGroup(), find("reversed").maximumGroup()));
        // Twin and twin collapse to the id twin, and the later entry, with health 2, wins.
        assertEquals(2, find("twin").health());
        assertTrue(log.contains("Could not load creature 'bad-category'"));
        assertTrue(log.contains("Could not load creature 'bad-environment'"));
        // A scalar entry is skipped with no warning that names it.
        assertFalse(log.contains("scalar"));
        // Eight keys give seven ids after Twin and twin collapse. Without scalar, bad-category and
        // bad-environment, four remain: plain, single, reversed and twin.
        assertTrue(log.contains("Loaded 4 creature definitions."));
    }

    @Test
    void aFileWithoutACreaturesSectionLoadsNothing() throws Exception {
        // The reload also replaces the four definitions loaded at enable, so the registry ends
        // empty.
        assertFalse(write("creatures.yml", "wolves: {}\n").contains("Loaded"));
        assertTrue(plugin.creatureRegistry().all().isEmpty());
    }
}
