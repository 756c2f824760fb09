/*
 * Exercises the list endpoints of five HTTP clients against a StandInServer. Each request is sent
 * with a callback that only stores its list in an AtomicReference, and the lists are awaited and
 * checked afterwards. Every request goes out before the first wait, so several may be in flight at
 * once. StandInServer.await runs the main looper until a reference is set, or gives up after its
 * timeout and returns null.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.MFont;
import com.evvimex.zishuo.model.MPolyStyle;
import com.evvimex.zishuo.model.MPrompt;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.MVoice;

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
 * The content the maker screens list: styles, voices, textures, stickers, templates, fonts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {

    private StandInServer server;

    /**
     * A new StandInServer also points the app's HTTP environment at that server's base, so it has
     * to exist before any client is built.
     */
    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    /**
     * Closing the server after every test, including failed ones, keeps server instances from
     * piling up across tests.
     */
    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void stylesVoicesTexturesStickersTemplatesAndFonts() throws Exception {
        // server.page() is a proxy ViewComponent that answers with the app context, a main-thread
        // handler and postUI, and returns defaults for every other method.
        PreviewHttpClient preview = new PreviewHttpClient(server.page());
        AtomicReference<List<MStyle>> styles = new AtomicReference<>();
        // Only onSuccess is overridden. On an error the reference stays null, await returns null
        // after its timeout, and the size() check below then throws a NullPointerException.
        preview.getStyles("straight_horizontal", new HttpClientBase.ArrayCallback<MStyle>() {
            @Override
            public void onSuccess(List<MStyle> data, String extra) {
                styles.set(data);
            }
        });
        AtomicReference<List<MPolyStyle>> groups = new AtomicReference<>();
        preview.getPolyStyle(new HttpClientBase.ArrayCallback<MPolyStyle>() {
            @Override
            public void onSuccess(List<MPolyStyle> data, String extra) {
                groups.set(data);
            }
        });
        AtomicReference<List<MVoice>> voices = new AtomicReference<>();
        preview.getVoices(new HttpClientBase.ArrayCallback<MVoice>() {
            @Override
            public void onSuccess(List<MVoice> data, String extra) {
                voices.set(data);
            }
        });
        AtomicReference<List<MBackground>> textures = new AtomicReference<>();
        // The counts asserted below depend on what the server holds for these category ids and
        // arguments; the sticker call uses the same argument shape.
        new BackgroundHttpClient(server.page()).getBackgroundByCategoryId(1, 20, "tc2", new HttpClientBase.ArrayCallback<MBackground>() {
            @Override
            public void onSuccess(List<MBackground> data, String extra) {
                textures.set(data);
            }
        });
        AtomicReference<List<MSticker>> stickers = new AtomicReference<>();
        new StickerHttpClient(server.page()).getStickerByCategoryId(1, 2, "sc1", new HttpClientBase.ArrayCallback<MSticker>() {
            @Override
            public void onSuccess(List<MSticker> data, String extra) {
                stickers.set(data);
            }
        });
        AtomicReference<List<MPrompt>> prompts = new AtomicReference<>();
        new TemplateHttpClient(server.page()).getTemplate("pc2", 1, 20, new HttpClientBase.ArrayCallback<MPrompt>() {
            @Override
            public void onSuccess(List<MPrompt> data, String extra) {
                prompts.set(data);
            }
        });
        AtomicReference<List<MFont>> fonts = new AtomicReference<>();
        // FontsHttpClient is built from a context and a handler rather than from a page.
        new FontsHttpClient(server.context(), server.handler()).getIntroFonts(1, 30, new HttpClientBase.ArrayCallback<MFont>() {
            @Override
            public void onSuccess(List<MFont> data, String extra) {
                fonts.set(data);
            }
        });

        // Awaits run in assertion order. Because every request was already sent, the later awaits
        // often find their values already set. The animation check shows the requested value comes
        // back on the first returned style.
        assertEquals(2, StandInServer.await(styles).size());
        assertEquals("straight_horizontal", styles.get().get(0).animation);
        assertEquals(3, StandInServer.await(groups).size());
        assertEquals(4, StandInServer.await(voices).size());
        assertEquals(3, StandInServer.await(textures).size());
        assertEquals(2, StandInServer.await(stickers).size());
        assertEquals(3, StandInServer.await(prompts).size());
        assertEquals("每一天都是新的开始", prompts.get().get(0).text);
        assertEquals(3, StandInServer.await(fonts).size());
        // Font download URLs start with this server's base, which ties them to the running
        // instance.
        assertTrue(fonts.get().get(0).fontDownloadUrl.startsWith(server.base + "media/font/"));
    }
}
