/*
 * Checks PlaytimeHandler against a real AppActivity lifecycle. The listener counts resume, pause
 * and interval calls, and the latch tick is replaced for each phase so that a phase can wait for a
 * set number of intervals. Intervals must appear only after the activity is resumed and startGame
 * runs, must stop after stopGame, and must restart on a later startGame.
 */
package com.talrator.mysdk.core.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrira.hcr2.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PlaytimeHandlerTest {

    private final AtomicInteger resumed = new AtomicInteger();
    private final AtomicInteger paused = new AtomicInteger();
    private final AtomicInteger ticks = new AtomicInteger();
    /**
     * volatile because the test swaps the latch while interval callbacks may be counting it down.
     */
    private volatile CountDownLatch tick = new CountDownLatch(1);

    @Test
    public void gameActivityStateReachesListenerAndTicksRunOnlyWhileItIsInFront() throws Exception {
        PlaytimeHandler handler = new PlaytimeHandler(RuntimeEnvironment.getApplication());
        handler.setRefreshRate(50);
        handler.setListener(new PlaytimeHandler.Listener() {
            @Override
            public void onMainActivityPaused() {
                paused.incrementAndGet();
            }

            @Override
            public void onMainActivityResumed() {
                resumed.incrementAndGet();
            }

            @Override
            public void onPlayTimeInterval() {
                ticks.incrementAndGet();
                tick.countDown();
            }
        });

        // not in front yet: no ticks (the first would come after 1 s)
        handler.startGame();
        Thread.sleep(1500);
        assertEquals(0, ticks.get());

        // Resuming AppActivity is what the handler reports as the main activity coming to the
        // front, hence exactly one resume.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(1, resumed.get());
        tick = new CountDownLatch(3); // 3 ticks in 5 s only at the set rate, not the default 60 s
        handler.startGame();
        assertTrue(tick.await(5, TimeUnit.SECONDS));

        // The 100 ms wait lets an interval already under way land. The count must then stay the
        // same for another 300 ms.
        handler.stopGame();
        Thread.sleep(100);
        int stoppedAt = ticks.get();
        Thread.sleep(300);
        assertEquals(stoppedAt, ticks.get());

        // A stop must not keep the handler from ticking again after a new start.
        tick = new CountDownLatch(1);
        handler.startGame();
        assertTrue(tick.await(5, TimeUnit.SECONDS));
        handler.stopGame();

        // Pausing the activity must reach onMainActivityPaused exactly once.
        game.pause();
        assertEquals(1, paused.get());
    }
}
