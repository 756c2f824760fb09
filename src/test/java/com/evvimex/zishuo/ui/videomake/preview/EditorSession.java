package com.evvimex.zishuo.ui.videomake.preview;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.util.ArrayMap;
import android.view.TextureView;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.style.FragPreviewStyle;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ApplicationBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import selnelio.venus.venus.Venus;
import third.asr.xunfei.RecognizeResult;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the editor as the make flow opens it. A signed-in user, the app as after its
 * launcher (which loads the engine), the replacement server, and ModuleMake started with a
 * recorded package, so its first page PagerPreview renders it.
 */
public final class EditorSession implements AutoCloseable {

    public final StandInServer server;
    public ActivityController<ModuleMake> controller;

    public EditorSession() throws Exception {
        appStarted();
        Venus.load(RuntimeEnvironment.getApplication(), true);
        server = new StandInServer();
        NativeUser.getInstance().clear();
        server.signIn("13800000131");
        PreviewHelper.resetAllVipElement();
    }

    /**
     * The app as after its launcher: the flag the main activity sets is set (without it any other
     * screen relaunches the main one and closes), and the crash daemon's task that re-enters
     * Looper.loop() on the main thread (it never returns under Robolectric) is dropped.
     */
    private static void appStarted() throws Exception {
        ApplicationBase.instance.pendingExit = true;
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        for (Message msg = (Message) head.get(Looper.getMainLooper().getQueue()); msg != null; ) {
            Message following = (Message) next.get(msg);
            Runnable task = msg.getCallback();
            if (task != null && task.getClass().getName().startsWith("com.selnelio.tools.system.CrashDeamon")) {
                msg.getTarget().removeCallbacks(task);
            }
            msg = following;
        }
    }

    /** A WAV file of silence; the host's media player is told its length. */
    public static File writeWav(File file, int millis) throws IOException {
        int frames = 44100 * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /** A recorded package: two seconds of voice and the words the recogniser timed in it. */
    public static TextPackage recorded() throws IOException {
        File voice = writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav"), 2000);
        String text = "你好世界，我们来了。";
        ArrayMap<Integer, KeyValuePair<char[], Integer>> words = new ArrayMap<>();
        for (int i = 0; i < text.length(); i++) {
            words.put(i, new KeyValuePair<>(new char[]{text.charAt(i)}, i * 180));
        }
        return new TextPackage(new RecognizeResult(words), voice.getAbsolutePath(), voice.getAbsolutePath());
    }

    /** Opens the editor on a recorded package and waits for its first render to play. */
    public PagerPreview open() throws Exception {
        controller = Robolectric.buildActivity(ModuleMake.class,
                ModuleMake.createIntent(RuntimeEnvironment.getApplication(), recorded())).create().start();
        PagerPreview preview = (PagerPreview) controller.get().getPager();
        // The host draws no hardware layers: hand the player's TextureView its texture as the
        // system does once the view is laid out.
        TextureView texture = (TextureView) preview.getScPlayer().getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        controller.resume().visible();
        StandInServer.await(() -> preview.getAudioPlayer().isPlaying() ? true : null);
        return preview;
    }

    /** The style tab once the server's styles are listed in it. */
    public static FragPreviewStyle styles(PagerPreview preview) throws InterruptedException {
        FragPreviewStyle tab = preview.mMenuFrag.styleFragment;
        StandInServer.await(() -> tab.mRotateStyleAdapter.getItemCount() > 1
                && tab.mHorizontalStyleAdapter.getItemCount() > 1 ? true : null);
        idle();
        return tab;
    }

    /** Runs the main looper for a while, its clock included (tab swaps and page slides are delayed). */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void close() {
        // Closing the editor releases the engine's shared maker for the next session.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
    }
}
