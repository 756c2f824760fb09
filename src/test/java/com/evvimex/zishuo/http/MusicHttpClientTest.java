/*
 * Runs the music client through three linked requests: the category list, the tracks of the second
 * category, and a keyword search that returns a next sid. Each step waits on its AtomicReference
 * before the next request, because the track request needs an id taken from the category reply.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.model.MMusicCategory;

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
 * Music categories, a category's tracks and the keyword search.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicHttpClientTest {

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
    public void categoriesTracksAndSearch() throws Exception {
        MusicHttpClient client = new MusicHttpClient(server.context(), server.handler());
        AtomicReference<List<MMusicCategory>> categories = new AtomicReference<>();
        client.getMusicCategories(new HttpClientBase.ArrayCallback<MMusicCategory>() {
            @Override
            public void onSuccess(List<MMusicCategory> data, String extra) {
                categories.set(data);
            }
        });
        // Index 1 needs at least two categories; with fewer, get(1) throws and the test fails
        // here.
        String second = StandInServer.await(categories).get(1).id;

        AtomicReference<List<MMusic>> tracks = new AtomicReference<>();
        // The expected count of three depends on the server's data for the category picked above.
        client.getMusicsByCategoryId(1, 20, second, new HttpClientBase.ArrayCallback<MMusic>() {
            @Override
            public void onSuccess(List<MMusic> data, String extra) {
                tracks.set(data);
            }
        });
        assertEquals(3, StandInServer.await(tracks).size());
        // Track URLs start with this server's base, linking the audio to the running instance.
        assertTrue(tracks.get().get(0).musicUrl.startsWith(server.base + "media/audio/"));

        AtomicReference<List<MMusic>> found = new AtomicReference<>();
        AtomicReference<String> sid = new AtomicReference<>();
        // The search begins with an empty sid, just as the notices test does for its first page,
        // and the callback records both the next sid and the results.
        client.postSearchMusics("", 20, "星", new HttpClientBase.SidArrayCallback<MMusic>() {
            @Override
            public void onSuccess(String next, List<MMusic> data, String extra) {
                sid.set(next);
                found.set(data);
            }
        });
        assertEquals(1, StandInServer.await(found).size());
        assertEquals("星河", found.get().get(0).name);
        // With its single match, the server returns an empty next sid.
        assertEquals("", sid.get());
    }
}
