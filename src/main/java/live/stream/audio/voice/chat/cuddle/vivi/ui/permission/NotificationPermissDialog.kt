/*
 * Dialog that prompts the user to enable notifications and reports three events through
 * AnalyticsReporter under the "notification_permission" category: "imp" when the view is built,
 * then "settings" or "cancel" on a tap. The labels come from AccountStore, and either button ends
 * with the dialog dismissed.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.permission

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils

/**
 * Asks the user to turn notifications on: settings opens the app's notification settings, cancel
 * closes the dialog. Both answers are logged with the user's uid.
 */
class NotificationPermissDialog : BaseDialogFragment() {

    @Inject
    lateinit var accountStore: AccountStore

    @Inject
    lateinit var analyticsReporter: AnalyticsReporter

    /**
     * onViewCreated reads both lateinit fields, so a component must have been injected before the
     * view is created, or the first read throws UninitializedPropertyAccessException.
     */
    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.dialog_notification_permission

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the platform dialog frame, leaving the look to the layout and the
        // CustomAdsDialog style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomAdsDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The uid is read once when the view is built; with no account it is the empty string, and
        // the same value labels all three events.
        val uid = accountStore.account?.uid?.toString() ?: ""
        analyticsReporter.logEventWithDetail("notification_permission", "imp", uid)
        view.findViewById<View>(R.id.btnOk).setOnClickListener {
            analyticsReporter.logEventWithDetail("notification_permission", "settings", uid)
            // Once the fragment is detached, activity is null and settings are not opened, but the
            // click is still logged and the dialog still closes.
            activity?.let { PermissionUtils.openNotificationSettings(it) }
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // when the tap comes after the state was saved.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            analyticsReporter.logEventWithDetail("notification_permission", "cancel", uid)
            dismissAllowingStateLoss()
        }
    }
}
