/*
 * Checks the AdThreadManager lifecycle. Work posted before start never runs, work posted after
 * start runs on the thread named "zeus-ads-thread", and work posted after stop is dropped. One
 * counter is shared by the post made before start and the post made after stop, so the final zero
 * covers both cases.
 */
package com.zeus.ads.impl.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdThreadManagerTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    @Test
    public void postedWorkRunsOnTheAdThreadUntilStopped() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        AdThreadManager.getInstance().start();
        final CountDownLatch ran = new CountDownLatch(1);
        // A one-element array lets the anonymous Runnable hand the thread name back to the test.
        final String[] threadName = new String[1];
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                threadName[0] = Thread.currentThread().getName();
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("zeus-ads-thread", threadName[0]);

        AdThreadManager.getInstance().stop();
        // Gives the thread time to end before posting again.
        Thread.sleep(200);
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        Thread.sleep(300);
        assertEquals(0, runs.get());
    }
}
