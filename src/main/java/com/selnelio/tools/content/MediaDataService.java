/*
 * Declares a bare Android service whose onBind returns null, so clients cannot bind to it.
 */
package com.selnelio.tools.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MediaDataService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
