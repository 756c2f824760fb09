/*
 * Full-screen loading screen that installs MultiDex on a background thread. It then writes an
 * empty marker file named after the version code into the cache directory and closes itself half a
 * second later.
 */
package com.selnelio.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.selnelio.ui.R;

import java.io.File;
import java.io.IOException;

import com.selnelio.tools.SystemKits;

public class ActAppLoading extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        setContentView(R.layout.ui_act_app_loading);

        new Thread(() -> {
            MultiDex.install(getApplicationContext());
            Log.e("ActAppLoading", "MultiDex.install complete");

            try {
                new File(
                        getApplicationContext().getCacheDir(),
                        ".dexcached" + SystemKits.getVersionCode(ActAppLoading.this)
                ).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Posting through the decor view runs finish on the main thread. Because this sits
                // in the finally block, the screen closes even when the marker file cannot be
                // created.
                getWindow().getDecorView().postDelayed(this::finish, 500);
            }

        }).start();
    }
}
