/*
 * Receiver for dislike events with empty hooks; subclasses override the ones they handle.
 */
package third.ad.common;

public class DislikeCallback {
    public void onSelected(int position, String content) {
    }

    public void onRefuse() {
    }

    public void onCancel() {
    }
}
