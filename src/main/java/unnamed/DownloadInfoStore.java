package unnamed;

import android.content.Context;

import com.torberio.fontsdk.download.DownloadInfo;

/**
 * The download records kept beside SegmentStore's: refresh drops the ones that can no longer
 * resume, delete forgets one download.
 */
public final class DownloadInfoStore {
    private static final DownloadInfoStore INSTANCE = new DownloadInfoStore();

    public static DownloadInfoStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SegmentStore.getInstance().init(context);
    }

    public void refresh() {
        SegmentStore.getInstance().deleteStale();
    }

    public void delete(DownloadInfo info) {
        SegmentStore.getInstance().delete(info.getUrlStr());
    }
}
