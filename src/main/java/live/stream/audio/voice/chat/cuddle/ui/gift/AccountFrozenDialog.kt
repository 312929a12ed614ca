/*
 * Shows a frameless, transparent-background dialog telling the user their account is frozen, with
 * a support email address taken from remote config and shown inside an HTML-formatted message.
 * Tapping the message or the OK button opens an email chooser with a prefilled subject and a
 * diagnostic body. The close button only dismisses the dialog. The three injected fields are
 * filled by injectFragment and must be set before onViewCreated or sendEmail read them.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import app.log.Logger

/**
 * Handles its own clicks, and onClick routes each one by the tapped view's id.
 */
class AccountFrozenDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
    }


    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mRemoteConfig: RemoteConfig

    @Inject
    lateinit var mPreferencesHelper: AppPreferences

    override fun injectFragment(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame, and the transparent window background set
        // in onViewCreated completes this, so only the layout's own shapes show.
        setStyle(STYLE_NO_FRAME, R.style.Theme_CastBox_Live_AlertDialog_Light)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //make dialog background transparent
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // sendEmail reads this key again when tapped instead of reusing this value.
        val email = mRemoteConfig.getString("email_address")

        // The address is inserted into the resource string before Html.fromHtml parses it, so any
        // markup in the resource is rendered around it.
        requireView().findViewById<TextView>(R.id.freeze_id).text =
            Html.fromHtml(
                getString(
                    R.string.live_account_freeze_content,
                    email
                )
            )

        // The message text is a click target as well as OK, and both lead to sendEmail.
        requireView().findViewById<TextView>(R.id.freeze_id)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ok).setOnClickListener(this)
    }

    private fun sendEmail() {
        try {
            // With a mailto URI, ACTION_SENDTO is matched only by apps that handle mailto, such as
            // mail clients.
            val emailIntent =
                Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
            emailIntent.data = Uri.parse(
                String.format(
                    "mailto:%s",
                    mRemoteConfig.getString("email_address")
                )
            )
            val t = getString(R.string.email_feedback)
            // The subject combines the feedback label, the app name and the base version name
            // inside the parentheses.
            val emailSubject = String.format(
                "%s - %s(A%s%s)",
                t, getString(R.string.app_name),
                AppUtils.getBaseVersionName(context),
                ""
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            // The body's first line holds device info, full version name, account uid, stored
            // device token and whether Firebase Messaging auto-init is enabled; the dashed
            // separator and blank line that follow leave room for the user's text below.
            val emailBody = java.lang.String.format(
                "%s - v%s - %s - %s - %s\r\n---\r\n\r\n",
                AppUtils.getDeviceInfo(), AppUtils.getVersionName(context),
                mRootStore.account.uid,
                mPreferencesHelper.deviceToken,
                FirebaseMessaging.getInstance().isAutoInitEnabled()
            )
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
            // If no app can take the intent, the catch below only logs it and the dialog stays
            // open.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.about_mail)))
        } catch (ex: ActivityNotFoundException) {
            Logger.d("Email can't be sent due to device problem")
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through to the empty branch and does nothing.
        when (v?.id) {
            R.id.ok, R.id.freeze_id -> {
                sendEmail()
            }
            R.id.close -> {
                dismiss()
            }
            else -> {
            }
        }
    }


    override fun layoutResId(): Int {
        return R.layout.dialog_account_freeze
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
