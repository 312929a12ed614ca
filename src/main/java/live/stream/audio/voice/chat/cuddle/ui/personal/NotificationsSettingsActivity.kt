/*
 * Shows a screen where the user turns four push-notification categories on or off, plus a card
 * that asks them to enable notifications at the system level. The four flags and the card flag
 * live in PreferencesManager. Each row click flips one flag, then refreshSwitchUI redraws all four
 * switches and sends the server a bitmask of the disabled categories. onResume decides whether the
 * card is shown. Every preference getter is force-unwrapped, so a null stored value throws.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.ProcessedResult
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils

class NotificationsSettingsActivity : BaseSwipeBackActivity(), View.OnClickListener {
    @Inject
    lateinit var liveDataManager: LiveDataManager
    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var mDataManager: DataManager
    @Inject
    lateinit var preferencesHelper: AppPreferences
    @Inject
    lateinit var mPreferencesManager: PreferencesManager

    override fun layoutResId(): Int {
        return R.layout.activity_notifications_settings
    }

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this) as Unit
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.live_notifications_title)
        findViewById<TextView>(R.id.turn_on_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.follow_notifications_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.notification_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.about_me_notifications_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.system_notifications_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.message_push_layout).setOnClickListener(this)
        // This runs on every create, so closing the card only hides it until the activity is
        // created again.
        mPreferencesManager.isNotificationCardVisible = true
        // Sets the switches from the stored flags and also reports the current mask to the server
        // as soon as the screen opens.
        refreshSwitchUI(false)
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on each resume so the card updates after the user comes back from the system
        // settings opened by turn_on_btn.
        refreshNotificationLayout()
    }

    private fun refreshNotificationLayout() {
        val shouldShowCard = mPreferencesManager.isNotificationCardVisible!!
        val manager = NotificationManagerCompat.from(this)
        val isEnabled = manager.areNotificationsEnabled()
        // The card is shown only when it has not been dismissed and notifications are disabled at
        // the system level; once dismissed, it stays hidden even while notifications are off.
        if (shouldShowCard && !isEnabled) {
            findViewById<CardView>(R.id.notification_layout).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.notification_layout).visibility = View.GONE
        }
    }

    /**
     * Reads all four flags again rather than just the changed one, so the switches and the
     * reported mask always match the stored preferences together.
     */
    private fun refreshSwitchUI(isUpdate:Boolean=true) {
        val followEnable = mPreferencesManager.isNotificationFollowingEnable!!
        val aboutMeEnable = mPreferencesManager.isNotificationAboutMeEnable!!
        val systemEnable = mPreferencesManager.isNotificationSystemEnable!!
        val messageEnable = mPreferencesManager.isNotificationMessageEnable!!

        (findViewById<Switch>(R.id.follow_notifications_switch)).isChecked = followEnable
        (findViewById<Switch>(R.id.about_me_notifications_switch)).isChecked = aboutMeEnable
        (findViewById<Switch>(R.id.system_notifications_switch)).isChecked = systemEnable
        (findViewById<Switch>(R.id.message_push_switch)).isChecked = messageEnable

        // Each disabled category sets its own bit in the value sent to the server
        var operator = 0
        if (!followEnable) operator += 1
        if (!aboutMeEnable) operator += 2
        if (!systemEnable) operator += 4
        if (!messageEnable) operator += 8

        // Example: following and message turned off while the others stay on gives 1 + 8 = 9; all
        // on gives 0; all off gives 15.
        updatePushSwitch(operator)
    }

    override fun onClick(v: View?) {
        // The four row branches follow one pattern: flip the stored flag, refresh the switches and
        // server mask, then log 1 if the category is now enabled or 0 if it is now disabled.
        when (v?.id) {
            R.id.turn_on_btn -> {
                // Only opens the system settings; the card state is re-evaluated when onResume
                // runs on return.
                PermissionUtils.openNotificationSettings(this)
                eventLogger.logTimedEvent( "push_setting","guide_push_open_clk", "", 1)
            }
            R.id.follow_notifications_layout -> {
                val b = mPreferencesManager.isNotificationFollowingEnable!!
                mPreferencesManager.isNotificationFollowingEnable = !b
                refreshSwitchUI()
                eventLogger.logTimedEvent( "push_setting","follow", "", if (b) 0 else 1)
            }
            R.id.about_me_notifications_layout -> {
                val b = mPreferencesManager.isNotificationAboutMeEnable!!
                mPreferencesManager.isNotificationAboutMeEnable = !b
                refreshSwitchUI()
                eventLogger.logTimedEvent( "push_setting","moment", "", if (b) 0 else 1)

            }
            R.id.system_notifications_layout -> {
                val b = mPreferencesManager.isNotificationSystemEnable!!
                mPreferencesManager.isNotificationSystemEnable = !b
                refreshSwitchUI()
                eventLogger.logTimedEvent( "push_setting","system", "", if (b) 0 else 1)

            }
            R.id.notification_close -> {
                // Hidden right away without waiting for a resume; onCreate sets the flag back to
                // true.
                mPreferencesManager.isNotificationCardVisible = false
                refreshNotificationLayout()
            }
            R.id.message_push_layout -> {
                val b = mPreferencesManager.isNotificationMessageEnable!!
                mPreferencesManager.isNotificationMessageEnable = !b
                refreshSwitchUI()
                eventLogger.logTimedEvent( "push_setting","message", "", if (b) 0 else 1)


            }
        }
    }

    /**
     * Sends an empty token string with the mask and runs the request on the io scheduler. The
     * result is only logged, so a failed report leaves the local switches changed while the server
     * keeps the old mask.
     */
    fun updatePushSwitch( config:Int) {
        mDataManager.reportDeviceToken("",config)
            .subscribeOn(Schedulers.io()).subscribe(TokenReportSuccessHandler, TokenReportErrorHandler)
    }

    /**
     * Declared as objects, so the handlers hold no reference to the activity while the request is
     * in flight.
     */
    object TokenReportSuccessHandler : Consumer<Result<ProcessedResult>> {
        override fun accept(it: Result<ProcessedResult>) {
            timber.log.Timber.d("#reportToken success!!")
        }
    }

    /**
     * Errors go only to a debug log; the request is not retried and the user is not told.
     */
    object TokenReportErrorHandler : Consumer<Throwable> {
        override fun accept(err: Throwable) {
            timber.log.Timber.d(err, "#reportToken report error!!")
        }
    }
}
