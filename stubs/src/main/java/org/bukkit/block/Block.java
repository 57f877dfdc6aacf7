/*
 * Stand-in for Paper's Block: its type and biome.
 */
package org.bukkit.block;

import org.bukkit.Material;

public final class Block {
    private final Material type;
    private final Biome biome;

    public Block(Material type, Biome biome) {
        this.type = type;
        this.biome = biome;
    }

    public Material getType() {
        return type;
    }

    public Biome getBiome() {
        return biome;
    }
}
