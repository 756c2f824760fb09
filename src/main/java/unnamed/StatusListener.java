/*
 * Callback interface for path-keyed events, an on/off toggle and a percent of progress per
 * category.
 */
package unnamed;

public interface StatusListener {

    void onPrimary(String path);

    void onToggle(boolean enable);

    void onSecondary(String path);

    void onError(String path);

    void onResult(String path);

    void onProgress(String category, int percent);

}
