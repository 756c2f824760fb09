/*
 * Drives SearchMusicPresenter against a StandInServer built in setUp. The view callback stores
 * only the found list in a shared AtomicReference, which each test awaits. One test searches a
 * single character and expects exactly one track with the asserted name. The other searches an
 * empty string and expects an empty list, which must still arrive through the callback.
 */
package com.evvimex.zishuo.ui.music.search;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.IMusicContract;
import com.selnelio.ui.base.ViewComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The music search: a keyword finds its track on the server; an empty keyword shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMusicPresenterTest {

    private StandInServer server;
    /**
     * Set from the view callback and read through StandInServer.await; JUnit makes a new instance
     * for each test, so every test gets a fresh reference.
     */
    private final AtomicReference<List<MMusic>> found = new AtomicReference<>();
    private SearchMusicPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        ViewComponent page = server.page();
        // The view gives the presenter the server's page component; of the callback arguments only
        // musics is kept, and both flags are ignored.
        presenter = new SearchMusicPresenter(new IMusicContract.ISearchMusicView() {
            @Override
            public void onMusicSearchComp(boolean isResearch, boolean isNetworkError, List<MMusic> musics) {
                found.set(musics);
            }

            @Override
            public ViewComponent getComponent() {
                return page;
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void keywordFindsTrack() throws Exception {
        // true marks a fresh search; the one-character keyword must match exactly one track on the
        // server.
        presenter.searchKeywordMusic(true, "星");
        List<MMusic> musics = StandInServer.await(found);
        assertEquals(1, musics.size());
        assertEquals("星河", musics.get(0).name);
    }

    @Test
    public void emptyKeywordShowsNothing() throws Exception {
        // The assert needs an empty list delivered through the callback, not just the absence of
        // results.
        presenter.searchKeywordMusic(true, "");
        assertTrue(StandInServer.await(found).isEmpty());
    }
}
