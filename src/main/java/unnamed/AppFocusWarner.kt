/*
 * Shows a toast warning when the app loses focus for a reason other than a home or recent-apps
 * press, as long as at least one activity exists. attachView stores the view and registers the
 * receiver for focus-change broadcasts, and detachView removes it again through the view's
 * application context.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.selnelio.ui.base.ApplicationBase
import com.selnelio.ui.base.ViewComponent
import com.selnelio.ui.content.BroadcastManager

class AppFocusWarner : PageListener {

    private val logger: Logger2 = Logger2(AppFocusWarner::class.java.simpleName)
    private var pageView: ViewComponent? = null

    private val focusReceiver = object : BroadcastManager.ReceiverCallback {
        override fun onReceived(publisher: Context, intent: Intent, filter: BroadcastManager.Filter): Boolean {
            // Only AppFocusChange broadcasts whose filter is not marked available are handled, and
            // they are ignored while no activity is counted.
            if (filter != BroadcastManager.Filter.AppFocusChange || filter.isAvailable) return false
            else if (ApplicationBase.instance.activityManager.activityCount == 0) return false

            // The reason extra is read only from close-system-dialogs intents; any other action
            // leaves it null, which counts as an unexpected focus loss.
            val pressed = if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == intent.action) {
                intent.getStringExtra("reason")
            } else null

            // Home and recent-apps presses are expected; any other focus loss gets a warning
            if ("homekey" != pressed && "recentapps" != pressed) {
                pageView?.showToast("墨言已被切换到后台，请谨慎操作")
            }
            return false
        }

    }

    override fun attachView(view: ViewComponent) {
        this.pageView = view
        BroadcastManager.getInstance(view.appContext).addCallback(BroadcastManager.Filter.AppFocusChange, focusReceiver)
    }

    override fun detachView(view: ViewComponent) {
        // Errors while unregistering are logged instead of propagating to the caller.
        try {
            BroadcastManager.getInstance(view.appContext).removeCallback(focusReceiver)
        } catch (e: Exception) {
            logger.error(StringHelper.appendMessage(e, StringHelper.newBuilder("unregister failure: ")))
        }
    }
}
