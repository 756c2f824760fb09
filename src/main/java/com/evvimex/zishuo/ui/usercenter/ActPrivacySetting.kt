/*
 * Screen for the personalized-ad setting. The switch starts from the "personalized" boolean in the
 * "ttad" preferences, a fetch of the user config is started, and each change refreshes the status
 * text. Only user-pressed changes save the preference and call the server: turning on sends 1 and
 * reverts to off if the update fails; turning off first shows a confirmation dialog whose begin
 * callback puts the switch and preference back on, and whose finish callback sends the switch's
 * state at that moment.
 */
package com.evvimex.zishuo.ui.usercenter

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.TextView
import com.selnelio.ui.custom.dialog.SimpleAlertDialog
import com.evvimex.zishuo.R
import com.evvimex.zishuo.base.LocalActivityBase
import unnamed.BaseDialog
import unnamed.FetchConfigCallback
import unnamed.NodeVisitor
import com.selnelio.ui.base.ViewComponent
import unnamed.ServerApiClient
import unnamed.UpdateConfigCallback

class ActPrivacySetting : LocalActivityBase() {

    override fun getLayoutRes(): Int = R.layout.act_privacy_setting

    private val mUserClient by lazy {
        ServerApiClient(this as ViewComponent)
    }

    private lateinit var switchPersonalized: SwitchCompat

    private lateinit var textStatus: TextView

    override fun setupView(savedInstanceState: Bundle?) {
        superCalled = true

        switchPersonalized = findViewById<SwitchCompat>(R.id.switch_personalized)!!
        textStatus = findViewById<TextView>(R.id.text_status)!!

        //同步个性化广告设置
        val sharedPrefs = appContext.applicationContext.getSharedPreferences("ttad", Context.MODE_PRIVATE)
        // Defaults to true, so personalized ads count as on until a value is saved.
        val personalized = sharedPrefs.getBoolean("personalized", true)
        // Set before the listener is attached, so no listener runs here and the status text is not
        // filled by this step.
        switchPersonalized.isChecked = personalized

        // The fetched result is handled by FetchConfigCallback, which receives this activity.
        mUserClient.fetchUserConfig(FetchConfigCallback(this))

        switchPersonalized.setOnCheckedChangeListener { buttonView, isChecked ->

            updateStatusText(this, isChecked)

            // Programmatic changes, such as the reverts in the callbacks below, only refresh the
            // text; saving and server calls happen only while the button reports being pressed.
            if (buttonView.isPressed) {
                appContext.applicationContext.getSharedPreferences("ttad", Context.MODE_PRIVATE).edit()
                    .putBoolean("personalized", isChecked).apply()

                if (isChecked) {
                    // In this branch the switch is checked, so this is always 1.
                    val accept_ad = if (switchPersonalized.isChecked) 1 else 0
                    mUserClient.updateUserConfig(accept_ad, UpdateConfigCallback {
                        // A false result flips the switch and text back to off.
                        if (!it) {
                            switchPersonalized.isChecked = false
                            updateStatusText(this, false)
                        }
                    })
                } else {
                    // Turning off is not sent straight away; it waits for this dialog.
                    val dialog = SimpleAlertDialog.createWithMessage(this, getString(R.string.close_app_personalized_tips))
                    dialog.setListener(object : NodeVisitor() {
                        override fun visitBegin(dialog: BaseDialog) {
                            super.visitBegin(dialog)
                            // The switch is set back on when the dialog begins, and the
                            // preference is saved as on again to match it.
                            appContext.applicationContext.getSharedPreferences("ttad", Context.MODE_PRIVATE).edit()
                                .putBoolean("personalized", true).apply()
                            switchPersonalized.isChecked = true
                            updateStatusText(this@ActPrivacySetting, true)
                        }

                        override fun visitFinish(dialog: BaseDialog) {
                            super.visitFinish(dialog)
                            // Read when the dialog finishes, so after visitBegin's reset this is 1
                            // unless the switch changed again meanwhile.
                            val accept_ad = if (switchPersonalized.isChecked) 1 else 0
                            mUserClient.updateUserConfig(accept_ad, UpdateConfigCallback {
                                if (!it) {
                                    // A false result forces the switch and text back on.
                                    switchPersonalized.isChecked = true
                                    updateStatusText(this@ActPrivacySetting, true)
                                }
                            })
                        }

                    })
                    // Touching outside cannot dismiss it, so the dialog ends only through its own
                    // controls.
                    dialog.setCancelOnTouchOutside(false)
                    dialog.showDialog()


                }

            }
        }
    }

    private fun updateStatusText(setting: ActPrivacySetting, checked: Boolean) {
        // Checked maps to the has_open string, unchecked to has_closed.
        setting.textStatus.text = setting.getString(if (checked) R.string.has_open else R.string.has_closed)
    }
}
