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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Collections;

import third.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part of a start, as the system does it. Robolectric
 * creates the Application named in the manifest, with the main looper on its own thread as on a
 * device (the app's crash daemon re-enters it for good); this starts the replacement server
 * (stubs/server/server.py, through third.StandIn) and points the app at it through its own debug
 * setting (DebugConfig mode 3 with a custom host, as the debug console writes it), starts the
 * launcher activity by its intent, starts each activity the app asks for, runs the main looper
 * alongside the clock until ActMain is resumed (or zishuo.wait seconds pass), then prints the
 * resumed activity, its texts and those of its dialogs, and saves a PNG of its window as
 * target/start.png.
 * <p>
 * -Dzishuo.server=http://127.0.0.1:PORT/ uses a server already running instead.
 * -Dzishuo.entry=CLASS starts that activity by an explicit intent instead of the launcher's.
 * -Dzishuo.tap=TEXT,... taps, as a user would, each text in turn once it shows (e.g. 同意).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private final List<String> taps = new ArrayList<>(System.getProperty("zishuo.tap", "").isEmpty()
            ? Collections.emptyList() : Arrays.asList(System.getProperty("zishuo.tap").split(",")));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The replacement server: the one -Dzishuo.server names, else one started here.
        String server = System.getProperty("zishuo.server");
        // It also answers as the speech service (127.0.0.1:443 over TLS), which the app reaches by name.
        StandIn standIn = server == null ? new StandIn(true) : null;
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost(server == null ? standIn.base : server);
        NativeData.save();
        // The app may end its process (the start checks do so when they fail): say so.
        Thread exitNote = new Thread(() -> System.out.println("the app ended the process"));
        Runtime.getRuntime().addShutdownHook(exitNote);

        try {
            String entry = System.getProperty("zishuo.entry");
            Intent first = entry == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, entry);
            MainThread.call(() -> launch(first));
            long end = System.currentTimeMillis() + 1000L * Long.getLong("zishuo.wait", 12L);
            // Once ActMain is resumed, the looper runs 3 s more so its first requests are answered.
            long settled = Long.MAX_VALUE;
            while (System.currentTimeMillis() < Math.min(end, settled)) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    MainThread.call(() -> launch(next));
                }
                if (!taps.isEmpty()) {
                    MainThread.call(this::tap);
                }
                if (settled == Long.MAX_VALUE && MainThread.call(this::resumed) instanceof com.evvimex.zishuo.ui.main.ActMain) {
                    settled = System.currentTimeMillis() + 3000;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            MainThread.call(this::report);
        } finally {
            Runtime.getRuntime().removeShutdownHook(exitNote);
            if (standIn != null) {
                standIn.close();
            }
        }
    }

    /**
     * Prints the resumed activity and its texts, the shown dialogs and theirs, and saves the PNG.
     */
    private Void report() throws Exception {
        Activity activity = resumed();
        System.out.println("resumed: " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity == null) {
            return null;
        }
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Set<Dialog> drawn = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && drawn.add(dialog)) {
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
        return null;
    }

    /**
     * Starts the activity an intent names, pausing the one in front and destroying it if finishing.
     */
    private Void launch(Intent intent) throws ClassNotFoundException {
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
        return null;
    }

    /**
     * Taps, as a user would, the first of the -Dzishuo.tap texts once a shown dialog or the
     * resumed activity shows a view with that text.
     */
    private Void tap() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        Activity activity = resumed();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        for (View root : roots) {
            View view = findText(root, taps.get(0));
            if (view != null) {
                System.out.println("tap: " + taps.remove(0));
                view.performClick();
                return null;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
