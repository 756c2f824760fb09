/*
 * Checks that ActUserCenter, opened with another user's id, loads that user's number and videos
 * from the StandInServer. The test signs in two users in turn and publishes one video as each. It
 * then signs in a third user, so the viewer owns neither video. For each owner, the page must show
 * "ID:" plus the owner's userNo and exactly that owner's single video. publish blocks on an
 * AtomicReference filled by the success callback and returns the server-assigned video id.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;

import com.evvimex.zishuo.http.PublishHttpClient;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.dao.http.HttpClientBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Another user's page shows that user's profile and videos from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActUserCenterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void showsEachUsersProfileAndVideos() throws Exception {
        Muser first = server.signIn("13800000071");
        String firstVideo = publish(first, "first");
        Muser second = server.signIn("13800000072");
        String secondVideo = publish(second, "second");
        // The third sign-in makes the viewing session differ from both owners.
        server.signIn("13800000073");

        // Each row pairs an owner with the id of the video published as that owner.
        for (Object[] owner : new Object[][]{{first, firstVideo}, {second, secondVideo}}) {
            Muser other = (Muser) owner[0];
            // the "id" AdapterVideoPager passes for a video's author
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActUserCenter.class).putExtra("id", other.id);
            ActUserCenter page = Robolectric.buildActivity(ActUserCenter.class, intent).setup().get();
            // tvId stays empty until the profile arrives; the lambda returns null until then, so
            // the text is only read once it is filled.
            String id = StandInServer.await(() -> page.tvId.getText().length() == 0 ? null : page.tvId.getText().toString());
            assertEquals("ID:" + other.userNo, id);
            StandInServer.await(() -> page.adapter.getDataSize() == 0 ? null : true);
            // Exactly one item per owner shows that the list is narrowed to the id passed in the
            // intent.
            assertEquals(1, page.adapter.getDataSize());
            assertEquals(owner[1], ((MVideo) page.adapter.getItem(0)).id);
        }
    }

    private String publish(Muser user, String title) throws Exception {
        AtomicReference<MVideo> published = new AtomicReference<>();
        // Only the title differs between calls, and it also names the video and poster paths under
        // server.base; the other arguments are the same for both users.
        new PublishHttpClient(server.page()).postVideo(title, "brief", user.id, server.base + "media/video/" + title + ".mp4",
                server.base + "media/poster/" + title + ".png", 3000, 1280, 720, "md5", new HashMap<String, String>(), false, "", "text",
                new HttpClientBase.PojoCallback<MVideo>() {
                    @Override
                    public void onSuccess(MVideo data) {
                        published.set(data);
                    }
                });
        return StandInServer.await(published).id;
    }
}
