/*
 * Shows a single tip dialog over an invisible activity window, then closes the activity. onCreate
 * first hides the window and then calls initData. initData reads a VideoMatchStateEvent from the
 * "matchState" intent extra, finishes if it is missing, and otherwise passes it to showTipsDialog.
 * showTipsDialog picks a TipsDialogFragment by the event's code, and the fragment's dismiss
 * callback finishes the activity.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.tips

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.event.VideoMatchStateEvent
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity

class TipsDialogActivity : KtBaseActivity() {

    override fun getMainScrollableView(): View? {
        return null
    }

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //背景设置为透明
        setTransparent()
        //show the tips dialog for the match state passed in the intent
        initData()
    }

    override fun layoutResId(): Int {
        return R.layout.activity_tips_dialog
    }

    fun initData() {
        // The safe cast yields null both when the extra is absent and when it holds another type,
        // so either case ends the activity before any dialog is built.
        val matchState = intent?.getSerializableExtra("matchState") as? VideoMatchStateEvent
        if (matchState == null) {
            finish()
            return
        }
        showTipsDialog(matchState)
    }

    private fun setTransparent() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A window alpha of 0 makes the activity's own window invisible, so only the dialog
        // fragment, which has its own window, is seen.
        window?.attributes?.alpha = 0.0f
    }

    /**
     * shows the tips dialog matching the state code; the activity finishes when the dialog is dismissed
     */
    @Synchronized
    fun showTipsDialog(matchState: VideoMatchStateEvent) {
        var fragment: TipsDialogFragment? = null
        // Only codes 1003 and 2020 create a fragment; any other code leaves fragment null, so no
        // dialog is shown.
        when (matchState.code) {
            1003 -> {
                fragment = TipsDialogFragment.newInstance(TipsType.TIPS_BLOCK.name)
            }
            2020 -> {
                // The `!!` is reached only when TextUtils.isEmpty is false, which means the name
                // is non-null and non-empty; a null or "" name falls back to "this user".
                val name = if (TextUtils.isEmpty(matchState.name)) "this user" else matchState.name!!
                fragment = TipsDialogFragment.newInstance(TipsType.TIPS_USER_NOT_AVAILABLE.name, name)
            }
        }
        if (fragment != null) {
            fragment.onOkClickCallback = {
            }
            // Dismissing the dialog is what ends this activity, so the transparent window does not
            // outlive the tip.
            fragment.dissMissCallback = {
                finish()
            }
            fragment.show(supportFragmentManager, "TipsDialogFragment")
        }
    }
}
