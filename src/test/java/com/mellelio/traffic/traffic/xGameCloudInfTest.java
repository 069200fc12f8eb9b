/*
 * Checks xGameCloudInf and the xGameFH settings under Robolectric. A first getRanking call fetches
 * and stores a communication id. A later call, made once the refresh wait has passed, fills
 * globalRank and updates the stored rate. Malformed replies leave everything as it was, and the
 * high score and id are written only under their conditions. Replies arrive through a task that
 * posts to the main looper, so await alternates real sleeps with idling that looper.
 */
package com.mellelio.traffic.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The ranking requests and replies, and the settings they rest on. */
@RunWith(RobolectricTestRunner.class)
public class xGameCloudInfTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 1000 times at 10 ms, about 10 s of real time, idling the main looper each round
     * so a finished task's onPostExecute can run; the last assert fails the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anIdIsFetchedOnceAndARankingReplySetsTheRankAndTheServersRate() throws Exception {
        // The finally block stops the server even when an assert fails, so a later test can start
        // its own.
        GameServer server = new GameServer(300);
        try {
            xGameCloudInf cloud = new xGameCloudInf(context);
            cloud.getRanking(50);
            // The first request only obtains an id, so the rank is still "--" afterwards.
            await(() -> !xGameFH.getCommunicationId(context).isEmpty());
            String id = xGameFH.getCommunicationId(context);
            assertEquals("--", cloud.globalRank);

            // Moves the Robolectric clock 11 s, past the 10 s refresh interval, so the next
            // getRanking goes out to the server.
            android.os.SystemClock.sleep(11000);
            cloud.getRanking(50);
            await(() -> !"--".equals(cloud.globalRank));
            assertEquals("1", cloud.globalRank);
            // The second id the server handed out is not stored over the first.
            assertEquals(id, xGameFH.getCommunicationId(context));

            // The rate reads 10 until one more getRanking call follows the reply; then it reads
            // 300, the number this GameServer was built with, with no await in between.
            assertEquals(10, xGameFH.getRate(context));
            cloud.getRanking(50);
            assertEquals(300, xGameFH.getRate(context));
        } finally {
            server.stop();
        }
    }

    @Test
    public void repliesThatAreNotOkOrCarryAShortIdChangeNothing() {
        xGameCloudInf cloud = new xGameCloudInf(context);
        // onPostExecute is called directly on fresh tasks, so no server is involved: an error
        // reply, an OK reply with too little after it, and an empty reply all leave globalRank at
        // "--".
        cloud.new getRankingFromCloud().onPostExecute("ERR:unknown\n");
        cloud.new getRankingFromCloud().onPostExecute("OK:7\n");
        cloud.new getRankingFromCloud().onPostExecute("");
        assertEquals("--", cloud.globalRank);

        // Seven characters after "OK:" are too few to store, and a reply without "OK:" is ignored
        // even with twelve, so the id stays empty.
        cloud.new initDeviceToCloud().onPostExecute("OK:0123456\n");
        cloud.new initDeviceToCloud().onPostExecute("NO:0123456789AB\n");
        assertEquals("", xGameFH.getCommunicationId(context));
    }

    @Test
    public void theHighScoreIsStoredOnlyWhenHigherAndTheIdOnlyOnce() {
        xGameFH.setHighScore(10, context);
        // 4 is below the stored 10, so it is not written.
        xGameFH.setHighScore(4, context);
        assertEquals(10, xGameFH.getHighScore(context));

        // setCommunicationId reports whether it wrote: true while no id is stored, false once one
        // is, and the first id stays.
        assertTrue(xGameFH.setCommunicationId("first-id-0001", context));
        assertFalse(xGameFH.setCommunicationId("second-id-0002", context));
        assertEquals("first-id-0001", xGameFH.getCommunicationId(context));
    }
}
