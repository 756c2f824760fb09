/*
 * Callback that receives AdItem objects through onData and action strings with an integer type
 * through onEvent.
 */
package unnamed;

public interface EventListener {
    void onData(AdItem item);
    void onEvent(String act, int type);
}
