/*
 * Immutable description of one creature, built by from out of its section in creatures.yml. Enum
 * values are matched after upper-casing the configured text, so case does not matter, but an
 * unknown name throws IllegalArgumentException, which the registry catches to skip that creature.
 * Counts are clamped to at least 1, and the worlds and biomes collections end up as unmodifiable
 * sets.
 */
package net.jallavik.bestiary.model;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.block.Biome;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

public record CreatureDefinition(
    String id,
    boolean enabled,
    CreatureCategory category,
    EntityType baseEntity,
    String displayName,
    double health,
    double attackDamage,
    int spawnWeight,
    int minimumGroup,
    int maximumGroup,
    int localCap,
    Set<String> worlds,
    Set<Biome> biomes,
    SpawnEnvironment environment,
    int minimumY,
    int maximumY
) {
    /**
     * Missing keys fall back to a PIG base entity, the WILDLIFE category and the LAND environment.
     */
    public static CreatureDefinition from(String id, ConfigurationSection section) {
        EntityType baseEntity = EntityType.valueOf(
            section.getString("base-entity", "PIG").toUpperCase(Locale.ROOT)
        );

        CreatureCategory category = CreatureCategory.valueOf(
            section.getString("category", CreatureCategory.WILDLIFE.name()).toUpperCase(Locale.ROOT)
        );

        SpawnEnvironment environment = SpawnEnvironment.valueOf(
            section.getString("environment", SpawnEnvironment.LAND.name()).toUpperCase(Locale.ROOT)
        );

        List<Integer> group = section.getIntegerList("group-size");

        // group-size is read as [min, max]: [] gives 1..1, [3] gives 3..3, [0, 5] gives 1..5, and
        // [4, 2] gives 4..4 because the maximum is raised to meet the minimum.
        int minimumGroup = group.isEmpty() ? 1 : Math.max(1, group.get(0));
        int maximumGroup = group.size() < 2 ? minimumGroup : Math.max(minimumGroup, group.get(1));

        Set<Biome> biomes = new HashSet<>();

        // Unknown biome names are skipped silently.
        for (String biomeName : section.getStringList("biomes")) {
            // Biome names are lower-cased and looked up as minecraft-namespace keys, so the
            // configured case does not matter.
            Biome biome = Registry.BIOME.get(
                NamespacedKey.minecraft(biomeName.toLowerCase(Locale.ROOT))
            );

            if (biome != null) {
                biomes.add(biome);
            }
        }

        // display-name defaults to the id. An empty worlds list means the natural spawner never
        // picks this creature, while an empty biome set allows any biome. The Y range defaults to
        // -64..320, and both bounds are inclusive when checked.
        return new CreatureDefinition(
            id,
            section.getBoolean("enabled", true),
            category,
            baseEntity,
            section.getString("display-name", id),
            section.getDouble("health", 20D),
            section.getDouble("attack-damage", 2D),
            Math.max(1, section.getInt("spawn-weight", 1)),
            minimumGroup,
            maximumGroup,
            Math.max(1, section.getInt("local-cap", 4)),
            Set.copyOf(section.getStringList("worlds")),
            Set.copyOf(biomes),
            environment,
            section.getInt("min-y", -64),
            section.getInt("max-y", 320)
        );
    }
}
