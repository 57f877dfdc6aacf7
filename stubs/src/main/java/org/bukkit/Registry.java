/*
 * Stand-in for Paper's Registry: looks up a biome by its minecraft key, or null.
 */
package org.bukkit;

import java.util.Arrays;
import java.util.Locale;

import org.bukkit.block.Biome;

public interface Registry<T> {
    Registry<Biome> BIOME = key -> Arrays.stream(Biome.values())
        .filter(biome -> NamespacedKey.minecraft(biome.name().toLowerCase(Locale.ROOT)).equals(key))
        .findFirst()
        .orElse(null);

    T get(NamespacedKey key);
}
