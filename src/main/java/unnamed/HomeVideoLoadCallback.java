/*
 * Handles the video list loaded for a tapped home card. On success it hides the loading indicator,
 * finds the tapped video's index by id, and opens the video pager with the id, that index and a
 * copy of the list. On error it only hides the loading indicator.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.main.HomeVideoAdapter;
import com.evvimex.zishuo.ui.main.discovery.ActVideoPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's videos for a tapped home card: the loader goes, and the video pager opens on the
 * tapped video (the first one when it is not in the list).
 */
public class HomeVideoLoadCallback extends HttpClientBase.ArrayCallback<MVideo> {
    public final HomeVideoAdapter adapter;
    public final MIndex.IndexData index;

    public HomeVideoLoadCallback(HomeVideoAdapter adapter, MIndex.IndexData index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onSuccess(@NonNull List<MVideo> data, @Nullable String requestId) {
        adapter.host.hideLoading();
        // Stays 0 when no video's id equals the card's id, so the pager then opens on the first
        // video; for example, ids [a, b, c] with card id b give 1.
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id.equals(index.id)) {
                position = i;
                break;
            }
        }
        adapter.host.dispatchActivityWithArgs(ActVideoPager.class, 0, null,
                new KeyValuePair<>("id", index.id),
                new KeyValuePair<>("position", position),
                new KeyValuePair<>("collection", new ArrayList<MVideo>(data)));
    }

    @Override
    public boolean onError(ClientError error) {
        adapter.host.hideLoading();
        return false;
    }
}
