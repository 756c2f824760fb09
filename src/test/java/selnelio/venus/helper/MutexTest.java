/*
 * Checks that one open call on a Mutex wakes two threads that are both blocked in it.
 */
package selnelio.venus.helper;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class MutexTest {

    @Test
    public void openWakesEveryWaiter() throws InterruptedException {
        Mutex mutex = new Mutex();
        Thread first = new Thread(mutex::block), second = new Thread(mutex::block);
        first.start();
        second.start();
        // Polls until both threads are parked in WAITING, so open cannot run before either of them
        // blocks.
        while (first.getState() != Thread.State.WAITING || second.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        mutex.open();
        // Each join gives up after 2 s, so a missed wake-up fails the assertion instead of hanging
        // the test.
        first.join(2000);
        second.join(2000);

        assertFalse(first.isAlive() || second.isAlive());
    }
}
