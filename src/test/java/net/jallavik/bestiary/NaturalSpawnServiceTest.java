/*
 * Checks natural spawning by the timer against the fixed terrain of the world: grass plains for x
 * >= 0 and ocean water for x < 0, with the surface at y 64. configure writes the creatures and a
 * config that accepts the pack, runs a cycle every 20 ticks and keeps spawn columns 2 to 4 blocks
 * from a player. spawnNearSteve then joins Steve at spawn, reports his pack as loaded and advances
 * the ticks. Spawning then depends on that loaded pack.
 */
package net.jallavik.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

class NaturalSpawnServiceTest extends ServerTest {
    // Every spawn column lies 2 to 4 blocks from a player at spawn.
    private void configure(String creatures, String naturalSpawning) throws Exception {
        // Each write reloads, so the creatures load before the new config is read.
        write("creatures.yml", "creatures:\n" + creatures);
        // PACK ends in a newline, so natural-spawning starts a top-level key. The extra settings
        // are spliced inside its flow mapping.
        write("config.yml", PACK + "natural-spawning: {interval-ticks: 20, minimum-player-distance: 2, "
            + "maximum-player-distance: 4, " + naturalSpawning + "}\n");
    }

    private void spawnNearSteve(String creatures, String naturalSpawning, int ticks) throws Exception {
        configure(creatures, naturalSpawning);
        // Steve joins without op. Only the pack status matters for spawning.
        console("join Steve", "pack Steve SUCCESSFULLY_LOADED", "tick " + ticks);
    }

    private void assertEvery(String id, Predicate<Location> rule) {
        List<Entity> spawned = creatures(id);

        // This check matters because allMatch on an empty stream is true, so a creature that never
        // spawned would otherwise pass.
        assertFalse(spawned.isEmpty(), id);
        assertTrue(spawned.stream().map(Entity::getLocation).allMatch(rule), id);
    }

    @Test
    void theTimerSpawnsTheConfiguredCreaturesNearAPlayerWithThePack() throws Exception {
        // Only the config is replaced, so the four definitions loaded at enable stay.
        write("config.yml", PACK);
        console("join Steve", "pack Steve SUCCESSFULLY_LOADED", "tick 4000");

        for (String id : List.of("dire_wolf", "deep_lurker", "shell_guardian", "storm_drake")) {
            assertFalse(creatures(id).isEmpty(), id);
        }
    }

    @Test
    void nothingSpawnsNearAPlayerWithoutThePack() throws Exception {
        write("config.yml", PACK);
        console("join Steve", "tick 800");

        // After 800 ticks only Steve is in the world. The pack was sent at tick 10 and its
        // deadline falls 900 ticks after that, at tick 910, so he is still present.
        assertEquals(1, server.getWorlds().get(0).getEntities().size());
    }

    @Test
    void theLocalAndTheGlobalCapStopSpawns() throws Exception {
        spawnNearSteve("  a: {worlds: [world], local-cap: 3}\n", "attempts-per-cycle: 5", 400);
        // Twenty cycles of five attempts would give far more, but the local cap holds a at 3.
        assertEquals(3, creatures("a").size());

        // The world is not reset here, so the three a stay alive. Under a global cap of 5 they
        // leave room for only 2 b.
        configure("  a: {worlds: [world], local-cap: 3}\n  b: {worlds: [world], local-cap: 9}\n", "global-cap-per-world: 5");
        console("tick 400");
        assertEquals(2, creatures("b").size());
    }

    @Test
    void worldsHeightBoundsAndBiomesExclude() throws Exception {
        // Land creatures stand at y 65, just above the grass at 64. high therefore fails min-y 66,
        // low fails max-y 64, and edge fits exactly. away names only another world.
        spawnNearSteve("""
              away: {worlds: [world_nether]}
              high: {worlds: [world], min-y: 66}
              low: {worlds: [world], max-y: 64}
              edge: {worlds: [world], min-y: 65, max-y: 65, local-cap: 99}
              wet: {worlds: [world], biomes: [ocean], local-cap: 99}
            """, "attempts-per-cycle: 5", 600);

        assertTrue(creatures("away").isEmpty());
        assertTrue(creatures("high").isEmpty());
        assertTrue(creatures("low").isEmpty());
        assertEvery("edge", location -> location.getY() == 65);
        // The biome list asks for ocean, which exists only at x < 0.
        assertEvery("wet", location -> location.getBlockX() < 0);
    }

    @Test
    void waterShoreAndAirPlaceTheirCreatures() throws Exception {
        spawnNearSteve("""
              fish: {worlds: [world], environment: water, local-cap: 99}
              crab: {worlds: [world], environment: shore, local-cap: 99}
              bird: {worlds: [world], environment: air, local-cap: 99}
            """, "attempts-per-cycle: 5", 600);

        // Water creatures sit in the water block at the surface, y 64.
        assertEvery("fish", location -> location.getBlockX() < 0 && location.getY() == 64);
        // Water lies at x < 0, so a shore column is at most 3 blocks beyond it.
        assertEvery("crab", location -> location.getBlockX() <= 2 && location.getY() == 65);
        // Air creatures float 8 to 19 blocks above the standing height 65, so between y 73 and y
        // 84.
        assertEvery("bird", location -> location.getY() >= 65 + 8 && location.getY() <= 65 + 19);
    }

    @Test
    void aGroupLiesInTheTwoWideGridWithinItsSize() throws Exception {
        // One attempt over 20 ticks yields one group of exactly three.
        spawnNearSteve("  herd: {worlds: [world], group-size: [3, 3]}\n", "attempts-per-cycle: 1", 20);
        List<Location> herd = creatures("herd").stream().map(Entity::getLocation).toList();

        // Offsets are taken from the first member. The grid is filled two columns wide: (0,0),
        // then (1,0), then back to column 0 one row further in z.
        assertEquals(List.of("0 0", "1 0", "0 1"), herd.stream()
            .map(member -> (member.getBlockX() - herd.get(0).getBlockX()) + " " + (member.getBlockZ() - herd.get(0).getBlockZ()))
            .toList());
    }
}
