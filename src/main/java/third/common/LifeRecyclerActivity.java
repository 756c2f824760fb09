/*
 * Hosts a LifecycleDelegate that is handed over through the static pendingDelegate field, since an
 * Activity is created by the system and its constructor can't take one. Callers set
 * pendingDelegate before launching this Activity; onCreate adopts it, and then result, resume and
 * destroy callbacks are forwarded to it. onDestroy clears both references so a later launch starts
 * empty.
 */
package third.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.selnelio.tools.SystemKits;
import unnamed.LifecycleDelegate;
import unnamed.Logger2;
import unnamed.StringHelper;

/**
 * Desc  : 传送门Activity
 */

public final class LifeRecyclerActivity extends FragmentActivity {

    /**
     * Handoff slot that onCreate reads; it is shared by every instance, so two overlapping
     * launches would see the same delegate.
     */
    public static LifecycleDelegate pendingDelegate;

    public LifecycleDelegate delegate;

    public Logger2 logger = new Logger2(LifeRecyclerActivity.class.getSimpleName());
    /**
     * Starting value only; startActivityForResult replaces it with the code actually used.
     */
    public int requestCode = SystemKits.generateValidRequestCode(LifeRecyclerActivity.class);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying any other request code are not forwarded.
        if (requestCode == this.requestCode && delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If nothing was set before launch, delegate stays null and every forwarded callback is
        // skipped.
        delegate = pendingDelegate;
        if (delegate != null) delegate.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) delegate.onDestroy();
        delegate = null;
        pendingDelegate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) delegate.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Stored after the launch so that onActivityResult can match the returned code.
        this.requestCode = requestCode;
        logger.debug(StringHelper.concatInt("startActivityForResult--->", requestCode));
    }
}
