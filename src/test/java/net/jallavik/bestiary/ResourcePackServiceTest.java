/*
 * Checks the required resource pack. A join sends the pack 10 ticks later and kicks the player 900
 * ticks after that unless it has loaded. A pack setting that is refused kicks with a
 * not-configured message. The declined and failed statuses kick unless the config turns that off.
 */
package net.jallavik.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ResourcePackServiceTest extends ServerTest {
    @Test
    void aJoiningPlayerIsSentThePackTenTicksLaterAndKickedWhenItIsNotLoadedInTime() throws Exception {
        write("config.yml", PACK);

        // Nothing is printed through tick 9. The send comes on tick 10.
        assertEquals("", console("join Steve", "tick 9"));
        assertEquals("Steve is sent the resource pack https://example.com/pack.zip with SHA-1 "
            + "0123456789abcdef0123456789abcdef01234567, prompt \"Required creature assets\", required true",
            console("tick 1").strip());
        // The deadline counts from the send: sent at tick 10, kicked at tick 910.
        assertEquals("", console("tick 899"));
        assertEquals("Steve was kicked: Required pack not loaded.", console("tick 1").strip());
    }

    @Test
    void anHttpUrlAShortSha1OrFortyZerosKick() throws Exception {
        // Each of the three packs is expected to be refused: an http link, a short hash and a hash
        // of zeros.
        for (String pack : List.of("{url: 'http://example.com/pack.zip', sha1: 0123456789abcdef0123456789abcdef01234567}",
            "{url: 'https://example.com/pack.zip', sha1: abc}",
            "{url: 'https://example.com/pack.zip', sha1: '" + "0".repeat(40) + "'}")) {
            write("config.yml", "resource-pack: " + pack + "\n");
            assertTrue(console("join Steve", "tick 10").contains("Steve was kicked: Paragon Bestiary is not configured"), pack);
        }
    }

    @Test
    void theDeadlineKicksOnlyAPlayerWithoutThePackAndAResendReplacesIt() throws Exception {
        write("config.yml", PACK);
        // Alex has loaded the pack. Steve is sent it at tick 10 and has no answer by tick 500.
        console("join Alex", "pack Alex SUCCESSFULLY_LOADED", "join Steve op", "tick 500");

        // The resend moves Steve's deadline to tick 1400, that is 500 + 900.
        assertTrue(console("as Steve bestiary pack").contains("Steve is sent the resource pack"));
        // Tick 1000 passes his first deadline at 910 without a kick.
        assertFalse(console("tick 500").contains("kicked"));
        // At tick 1400 the new deadline kicks only Steve, since Alex loaded the pack.
        assertEquals("Steve was kicked: Required pack not loaded.", console("tick 400").strip());
    }

    @Test
    void loadedCancelsTheDeadlineAndDeclinedOrFailedKickUnlessConfiguredNotTo() throws Exception {
        write("config.yml", PACK);
        // The packs go out at tick 10. Steve's loaded status then cancels his deadline.
        console("join Steve", "join Alex", "join Bea", "tick 10", "pack Steve SUCCESSFULLY_LOADED");

        // The spawn timer and the deadlines of Alex and Bea.
        assertEquals(3, server.getScheduler().getPendingTasks().size());
        // Each status has its own kick message.
        assertEquals("Alex was kicked: Pack required.", console("pack Alex DECLINED").strip());
        assertEquals("Bea was kicked: Pack failed.", console("pack Bea FAILED_DOWNLOAD").strip());

        // PACK ends inside the indented resource-pack block, so these two lines extend that
        // section.
        write("config.yml", PACK + "  kick-on-decline: false\n  kick-on-failure: false\n");
        // With both settings false, Cy stays online after declining and after a failed download.
        assertFalse(console("join Cy", "pack Cy DECLINED", "pack Cy FAILED_DOWNLOAD").contains("kicked"));
    }
}
