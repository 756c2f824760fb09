/*
 * Runs MusicListPresenter against a StandInServer. The category list is fetched first through
 * MusicHttpClient, so the presenter is asked about an id the server knows. The view callback packs
 * each completion into an AtomicReference, and the test waits on it. The first load passes true
 * and expects a refresh with no network error and three tracks served from the same server. The
 * second load passes false and expects an empty page.
 */
package com.evvimex.zishuo.ui.music.list;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.model.MMusicCategory;
import com.evvimex.zishuo.http.MusicHttpClient;
import com.evvimex.zishuo.ui.music.IMusicContract;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The online library's category page: the first load of a server category lists its tracks, and
 * the next page asks on from where the first ended.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListPresenterTest {

    /**
     * Created in setUp and closed in tearDown, so each test starts on its own server state.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void categoryPageListsTracksFromServer() throws Exception {
        AtomicReference<List<MMusicCategory>> categories = new AtomicReference<>();
        // Only the category list is taken from this client's answer; its second argument is
        // ignored.
        new MusicHttpClient(server.page()).getMusicCategories(new HttpClientBase.ArrayCallback<MMusicCategory>() {
            @Override
            public void onSuccess(List<MMusicCategory> data, String extra) {
                categories.set(data);
            }
        });
        // Index 1 picks the second category, whose three tracks are asserted below.
        String categoryId = StandInServer.await(categories).get(1).id;

        AtomicReference<Object[]> result = new AtomicReference<>();
        ViewComponent page = server.page();
        MusicListPresenter presenter = new MusicListPresenter(new IMusicContract.IMusicListView() {
            @Override
            public void onMusicsLoadComp(boolean isRefresh, boolean isNetworkError, List<MMusic> musics) {
                // The three callback arguments travel as one array through a single
                // AtomicReference; slots 0, 1 and 2 hold the refresh flag, the network-error flag
                // and the list.
                result.set(new Object[]{isRefresh, isNetworkError, musics});
            }

            @Override
            public ViewComponent getComponent() {
                return page;
            }
        }, categoryId);

        presenter.loadMusicsByCategoryId(true);
        Object[] first = StandInServer.await(result);
        assertTrue((Boolean) first[0]);
        assertFalse((Boolean) first[1]);
        @SuppressWarnings("unchecked") List<MMusic> tracks = (List<MMusic>) first[2];
        assertEquals(3, tracks.size());
        // The track URLs must begin with the server's base, so they point at the same server.
        assertTrue(tracks.get(0).musicUrl.startsWith(server.base));

        // The category holds fewer than 20 tracks, so the following page is empty.
        result.set(null);
        // Because result was cleared just above, the await below can only return this second
        // completion, not the first one again.
        presenter.loadMusicsByCategoryId(false);
        Object[] next = StandInServer.await(result);
        // Slot 0 is false here because a next-page load is not a refresh.
        assertFalse((Boolean) next[0]);
        assertEquals(0, ((List<?>) next[2]).size());
    }
}
