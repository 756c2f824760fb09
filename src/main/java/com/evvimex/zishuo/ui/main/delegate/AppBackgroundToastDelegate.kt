/*
 * Listens for app focus-change broadcasts and shows a warning toast through the stored component
 * when focus is lost while at least one activity is alive. registerAppBackgroundToast must run
 * first, because it stores the component and adds the callback. Unregistering removes that same
 * callback object and only logs a failure. The callback returns false on every path.
 */
package com.evvimex.zishuo.ui.main.delegate

import android.content.Context
import android.content.Intent

import com.selnelio.tools.log.Logcat
import com.selnelio.ui.base.ApplicationBase
import com.selnelio.ui.base.ViewComponent
import com.selnelio.ui.content.BroadcastManager
import com.selnelio.ui.content.BroadcastManager.Filter
import com.selnelio.ui.content.BroadcastManager.ReceiverCallback

class AppBackgroundToastDelegate : AppBackgroundToastHandler {

    private val logcat = Logcat.obtain(this)
    /**
     * Set only in register and checked with isInitialized before use, so a broadcast arriving
     * earlier shows nothing.
     */
    private lateinit var component: ViewComponent

    override fun registerAppBackgroundToast(component: ViewComponent) {
        this.component = component
        BroadcastManager.getInstance(component.appContext)
                .addCallback(Filter.AppFocusChange, onBroadcastReceiver)
    }

    override fun unregisterAppBackgroundToast(component: ViewComponent) {
        try {
            BroadcastManager.getInstance(component.appContext).removeCallback(onBroadcastReceiver)
        } catch (e: Exception) {
            logcat.e("unregister failure: ${e.message}")
        }
    }

    private val onBroadcastReceiver = object : ReceiverCallback {

        override fun onReceived(context: Context, intent: Intent, event: Filter): Boolean {
            if (event == Filter.AppFocusChange) {
                if (!event.isAvailable) {
                    // With no activities alive, no toast is shown.
                    return if (ApplicationBase.instance.activityManager.getActivityCount() == 0) false else {

                        var reason: String? = null
                        // The reason is read only from close-system-dialogs intents; any other
                        // action leaves it null, which passes the check below and shows the toast.
                        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                            reason = intent.getStringExtra("reason")
                        }
                        // No toast when the user left via the home or recent-apps key
                        if (reason != "homekey" && reason != "recentapps"
                                && this@AppBackgroundToastDelegate::component.isInitialized) {
                            component.showToast("字说已被切换到后台，请谨慎操作")
                        }
                        false
                    }
                }
            }
            return false
        }
    }
}
