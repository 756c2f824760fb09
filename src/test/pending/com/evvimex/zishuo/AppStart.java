package com.evvimex.zishuo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelio.dao.DebugConfig;
import com.evvimex.zishuo.conf.NativeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part of a start, as the system does it. Robolectric
 * creates the Application named in the manifest; this starts the launcher activity by its intent,
 * starts each activity the app asks for, runs the main looper alongside the clock until ActMain is
 * resumed (or zishuo.wait seconds pass), then prints the resumed activity and its texts and saves
 * a PNG of its window as target/start.png.
 * <p>
 * -Dzishuo.server=http://127.0.0.1:PORT/ points the app at the replacement server through its own
 * debug setting (DebugConfig mode 3 with a custom host, as the debug console writes it).
 * -Dzishuo.entry=CLASS starts that activity by an explicit intent instead of the launcher's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = System.getProperty("zishuo.server");
        if (server != null) {
            DebugConfig config = NativeData.getInstance().getDebugConfig();
            config.setMode(3);
            config.setCustomHost(server);
            NativeData.save();
        }

        String entry = System.getProperty("zishuo.entry");
        launch(entry == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, entry));
        long end = System.currentTimeMillis() + 1000L * Long.getLong("zishuo.wait", 12L);
        // Once ActMain is resumed, the looper runs 3 s more so its first requests are answered.
        long settled = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, settled)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
            }
            if (settled == Long.MAX_VALUE && resumed() instanceof com.evvimex.zishuo.ui.main.ActMain) {
                settled = System.currentTimeMillis() + 3000;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = resumed();
        System.out.println("resumed: " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("dialog: " + dialog.getClass().getName());
                printTexts(window);
                // Dialog windows are drawn over the activity's, centred as their default gravity puts them.
                canvas.save();
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getAbsolutePath());
    }

    /**
     * Starts the activity an intent names, pausing the one in front and destroying it if finishing.
     */
    private void launch(Intent intent) throws ClassNotFoundException {
        Activity front = resumed();
        if (front != null) {
            ActivityController<? extends Activity> controller = started.get(started.size() - 1);
            controller.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(type, intent).setup());
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing() && controller != started.get(started.size() - 1)) {
                controller.destroy();
                started.remove(controller);
            }
        }
    }

    /**
     * The newest started activity that is not finishing.
     */
    private Activity resumed() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
