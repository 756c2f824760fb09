/*
 * Abstract hook for reporting a message, a retry flag and a URL.
 */
package unnamed;

public abstract class ReportCallback {
    public abstract void report(String msg, boolean reTry, String url);
}
