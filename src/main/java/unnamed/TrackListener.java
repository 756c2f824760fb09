/*
 * Callback told when an image request for a raw URL is added or removed.
 */
package unnamed;

public interface TrackListener {
    void onAdd(String rawUrl, ImageRequest request);

    void onRemove(String rawUrl, ImageRequest request);
}
