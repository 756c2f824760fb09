/*
 * Contract for starting and stopping background warning toasts for a component.
 */
package com.evvimex.zishuo.ui.main.delegate

import com.selnelio.ui.base.ViewComponent

interface AppBackgroundToastHandler {

    fun registerAppBackgroundToast(component: ViewComponent)

    fun unregisterAppBackgroundToast(component: ViewComponent)
}
