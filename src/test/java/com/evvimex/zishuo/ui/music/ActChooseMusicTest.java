package com.evvimex.zishuo.ui.music;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

import java.io.File;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online music library: the server's categories become tabs, a category lists its tracks, and
 * the chosen track is downloaded and handed back to the caller. Opened without the length of the
 * video the music is for, it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActChooseMusicTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void withoutVideoLengthItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 0L);
        ActChooseMusic page = Robolectric.buildActivity(ActChooseMusic.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chosenTrackIsDownloadedAndReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 15000L);
        ActivityController<ActChooseMusic> controller = Robolectric.buildActivity(ActChooseMusic.class, intent).setup();
        ActChooseMusic page = controller.get();
        ActClipAudioTest.waitFor(() -> page.pagerAdapter.getCount() == 4);
        assertEquals("轻松", page.pagerAdapter.getPageTitle(1).toString());

        page.vpMusic.setCurrentItem(1);
        FragMusicList[] list = new FragMusicList[1];
        ActClipAudioTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragMusicList && "mc1".equals(((FragMusicList) f).getArgument("id", "")))
                    list[0] = (FragMusicList) f;
            }
            return list[0] != null && list[0].adapter.getDataSize() == 3;
        });

        RecyclerView rv = (RecyclerView) list[0].rvMusic.getOriginView();
        MusicDetailAdapter.VH first = null;
        for (int i = 0; i < rv.getChildCount() && first == null; i++) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            if (holder instanceof MusicDetailAdapter.VH) first = (MusicDetailAdapter.VH) holder;
        }
        first.jumpPreview();
        ActClipAudioTest.waitFor(page::isFinishing);

        Intent result = shadowOf(page).getResultIntent();
        AudioInfoWrapper track = (AudioInfoWrapper) result.getSerializableExtra("entity");
        assertEquals("m001", track.id);
        assertTrue(new File(track.uri).length() > 44);
    }
}
