/*
 * Drives the /bestiary command through console lines and checks the printed replies and the
 * entities left in the world. The tests that use no file of their own rely on the four definitions
 * that enable loads: dire_wolf, deep_lurker, shell_guardian and storm_drake. The other tests
 * replace creatures.yml with write, which reloads. console clears the output first, so each
 * assertion sees only what its own lines printed.
 */
package net.jallavik.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class BestiaryCommandTest extends ServerTest {
    @Test
    void noWordHelpOrAnUnknownWordShowHelpButOnlyWithThePermission() {
        // The three lines cover no word, the help word and an unknown word. All of them run as the
        // console, which the server always grants permission.
        for (String line : List.of("bestiary", "bestiary help", "bestiary dance")) {
            assertTrue(console(line).contains("/bestiary list | summon <id> | remove <id|all> | reload | pack | debug"));
        }

        // Alex joins without op and so lacks the permission. The expected line puts his name in
        // front of the refusal.
        assertEquals("Alex: You do not have permission to use this command.", console("join Alex", "as Alex bestiary help").strip());
    }

    @Test
    void listShowsEachDefinitionWithItsCategoryAndState() throws Exception {
        // a has no keys and is listed as enabled WILDLIFE, which shows the defaults. The
        // lower-case mythic of b comes back upper case.
        write("creatures.yml", "creatures:\n  a: {}\n  b: {enabled: false, category: mythic}\n");

        assertEquals("""
            Registered creatures
            • a (WILDLIFE, enabled)
            • b (MYTHIC, disabled)
            """, console("bestiary list"));
    }

    @Test
    void summonSpawnsATaggedCreatureWithItsNameHealthAndDamageAtThePlayer() {
        // Steve stands at the spawn point 0.5, 65, 0.5, so the wolf's block position is 0 65 0.
        // The name "Dire Wolf" and the health 40 come from the definition that enable loads.
        String entities = console("join Steve op", "as Steve bestiary summon dire_wolf", "entities");

        assertTrue(entities.contains("WOLF dire_wolf \"Dire Wolf\" 40.0 at 0 65 0"));
        // The attack damage is read from the attribute's base value on the first tagged wolf.
        assertEquals(6, ((LivingEntity) creatures("dire_wolf").get(0)).getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
    }

    @Test
    void summonAndRemoveAnswerUsageAndUnknownOrDisabledIds() throws Exception {
        write("creatures.yml", "creatures:\n  tame: {enabled: false}\n");

        // The console gets the summon usage even when it names an id. For Steve, an unknown id and
        // a disabled id give the same answer. A remove with no argument gives its own usage.
        assertEquals("""
            Usage: /bestiary summon <id>
            Steve: Usage: /bestiary summon <id>
            Steve: Unknown or disabled creature: nobody
            Steve: Unknown or disabled creature: tame
            Usage: /bestiary remove <id|all>
            """, console("bestiary summon tame", "join Steve op", "as Steve bestiary summon",
            "as Steve bestiary summon nobody", "as Steve bestiary summon tame", "bestiary remove"));
        // The disabled definition was never spawned.
        assertTrue(creatures("tame").isEmpty());
    }

    @Test
    void removeTakesTaggedCreaturesByIdInAnyCaseOrAllAndLeavesUntaggedEntities() {
        console("join Steve op", "as Steve bestiary summon dire_wolf", "as Steve bestiary summon dire_wolf",
            "as Steve bestiary summon deep_lurker");

        // DIRE_WOLF in upper case matches both tagged wolves.
        assertTrue(console("bestiary remove DIRE_WOLF").contains("Removed 2 Bestiary entities."));
        // all takes only the remaining lurker, so the count is 1.
        assertTrue(console("bestiary remove all").contains("Removed 1 Bestiary entities."));
        // Only Steve remains, with no tags ("none") and his 20 health.
        assertEquals("PLAYER none \"Steve\" 20.0 at 0 65 0", console("entities").strip());
    }

    @Test
    void debugCountsTheLoadedDefinitions() {
        assertEquals("Definitions: 4", console("bestiary debug").strip());
    }

    @Test
    void tabCompletesSubcommandsByPrefixAndIdsForTheSecondWord() {
        // "re" matches remove and reload. After remove, all is offered even though it does not
        // start with D, and the ids match the upper-case D. A third word gets no completions.
        assertEquals("""
            [remove, reload]
            [all, dire_wolf, deep_lurker]
            [shell_guardian, storm_drake]
            []
            """, console("tab console bestiary re", "tab console bestiary remove D",
            "tab console bestiary summon s", "tab console bestiary summon s x"));
    }
}
