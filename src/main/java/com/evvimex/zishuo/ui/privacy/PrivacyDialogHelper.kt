/*
 * Gates an action behind privacy consent: when the stored preference flag is set the action runs
 * at once, otherwise a PrivacyDialog is shown and its Boolean reply routes to the agree or cancel
 * runnable. The SDK variant wraps the agree action so that, on first consent, initSdk runs
 * deferred init on the calling thread, then third-party setup on the global task pool, and only
 * afterwards runs the action. The last dialog shown is kept so its visibility can be queried.
 */
package com.evvimex.zishuo.ui.privacy

import android.os.Handler
import android.os.Looper
import com.selnelio.tools.data.ValueCallback
import com.selnelio.ui.base.ApplicationBase
import com.evvimex.zishuo.CoreApplication
import unnamed.Logger2
import com.selnelio.ui.base.ViewComponent
import com.selnelio.tools.concurrent.TaskPoolFactory

/**
 * PrivacyDialog的helper，在合适的时候显示PrivacyDialog
 */
class PrivacyDialogHelper {

    private val logger: Logger2 = Logger2(PrivacyDialogHelper::class.java.simpleName)

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    //是否已同意隐私协议
    fun isPrivacyAgreed(): Boolean {
        return ApplicationBase.getPrefFlag("sp_dp_privacy_dialog")
    }

    //如果已经同意隐私协议，则不显示，直接执行agreeRunnable；否则显示对话框，同意对话框后先初始化第三方SDK再执行agreeRunnable
    fun showDialogAndAgreeInitSdkIfNeed(host: ViewComponent, agreeRunnable: Runnable, cancelRunnable: Runnable?) {
        if (isPrivacyAgreed()) {
            agreeRunnable.run()
        } else {
            showDialogIfNeed(host, Runnable {
                // Here agreeRunnable runs on the pool thread, from initSdk's finally block, not on
                // the thread that delivered the dialog reply.
                initSdk { agreeRunnable.run() }
            }, cancelRunnable)
        }
    }

    fun showDialogIfNeed(host: ViewComponent, agreeRunnable: Runnable, cancelRunnable: Runnable?) {
        if (isPrivacyAgreed()) {
            agreeRunnable.run()
            return
        }

        // A refusal with a null cancelRunnable does nothing.
        val callback = ValueCallback<Boolean> { agree ->
            if (agree) {
                agreeRunnable.run()
            } else {
                cancelRunnable?.run()
            }

        }
        //显示对话框
        PrivacyDialog(host).apply {
            this.callback = callback
        }.also {
            it.showDialog()
            privacyDialog = it
        }
    }

    //是否展示了弹框
    var privacyDialog: PrivacyDialog? = null
    fun isDialogShowing(): Boolean {
        // False when no dialog has been created yet, including when consent was already stored and
        // no dialog was built.
        return privacyDialog?.isDialogShowing ?: false
    }

    //在后台线程初始化第三方SDK，结束后回调onFinish
    fun initSdk(onFinish: () -> Unit) {
        CoreApplication.getInstance().initDeferred()

        TaskPoolFactory.getGlobal().submit(Runnable {
            try {
                CoreApplication.getInstance().initThirdParty()
                (ApplicationBase.instance as CoreApplication).registerAdProviders()
            } catch (e: Exception) {
                logger.debugTrace(e)
            } finally {
                // Runs even when setup throws, so the waiting action is never lost; exceptions are
                // only logged.
                onFinish.invoke()
            }
        })
    }
}
