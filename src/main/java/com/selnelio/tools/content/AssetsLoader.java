/*
 * Opens app assets through one AssetManager cached in a singleton that is created lazily from the
 * application context. Later calls reuse that manager whatever Context they pass.
 */
package com.selnelio.tools.content;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsLoader {

    private AssetManager manager;
    private static AssetsLoader loader;

    private AssetsLoader(Context context) {
        manager = context.getAssets();
    }

    private synchronized static void init(Context context) {
        if (null == loader) {
            // Using the application context keeps the cached singleton from holding the caller's
            // Activity.
            loader = new AssetsLoader(context.getApplicationContext());
        }
    }

    private synchronized static AssetManager getManager(Context context) {
        init(context);
        return loader.manager;
    }

    public synchronized static InputStream getStream(Context context, String fileName) {
        InputStream is = null;
        // An IOException, such as a missing asset, is printed and null is returned, so callers
        // must check for null and close any stream they get.
        try {
            is = getManager(context).open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public synchronized static AssetFileDescriptor getFileDescriptor(Context context, String fileName) {
        AssetFileDescriptor afd = null;
        try {
            afd = getManager(context).openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return afd;
    }

}
