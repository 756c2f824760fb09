package unnamed;

/**
 * Logs the two phases of a timed startup step: start to mid and mid to end, in milliseconds.
 */
public final class TimeLogger {
    public static void log(Logger2 logger, long start, long mid, long end, String name) {
        logger.error(name + " --> " + (mid - start) + "ms + " + (end - mid) + "ms = " + (end - start) + "ms");
    }
}
