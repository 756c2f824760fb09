/*
 * Signs in, unlocks one sticker through UnlockHttpClient, and checks both the server's unlock
 * record and the isUnlock flag in a sticker list fetched afterwards. The list is requested only
 * after the unlock callback has fired, so the flag reflects the stored unlock.
 */
package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Unlocking a sticker is stored for the user and shows in the sticker list.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockHttpClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void unlockIsStoredAndListed() throws Exception {
        Muser me = server.signIn("13800000031");
        AtomicReference<Boolean> done = new AtomicReference<>();
        // UnlockHttpClient is built from the context alone, with no handler or page.
        new UnlockHttpClient(server.context()).postUnlock("sticker", "st005", new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        // The returned value is not checked. If the callback never fires, the unlock lookup below
        // fails on the missing or empty array.
        StandInServer.await(done);
        // Index 0 assumes this is the only unlock on this new server.
        JSONObject unlock = server.state().getJSONArray("unlocks").getJSONObject(0);
        assertEquals(me.id, unlock.getString("userId"));
        assertEquals("st005", unlock.getString("refId"));

        AtomicReference<List<MSticker>> stickers = new AtomicReference<>();
        // If sc2 returned no stickers, the loop would check nothing, so the test depends on st005
        // being in that category.
        new StickerHttpClient(server.page()).getStickerByCategoryId(1, 20, "sc2", new HttpClientBase.ArrayCallback<MSticker>() {
            @Override
            public void onSuccess(List<MSticker> data, String extra) {
                stickers.set(data);
            }
        });
        for (MSticker sticker : StandInServer.await(stickers)) {
            // Each sticker's id serves as the assertion message; st005 must report 1 and every
            // other sticker 0.
            assertEquals(sticker.id, "st005".equals(sticker.id) ? 1 : 0, sticker.isUnlock);
        }
    }
}
