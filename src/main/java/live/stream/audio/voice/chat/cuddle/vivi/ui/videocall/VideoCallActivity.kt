/*
 * Shows a video call as a dialog fragment over a transparent, screen-on activity. Both onCreate
 * and onNewIntent go through initData, which reads the call from the current intent and hands it
 * to showVideoCall. The isNewIntent flag is shared state: it is set before old dialogs are
 * dismissed, so their callback keeps the activity open, and cleared once the new fragment is
 * shown.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videocall

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import timber.log.Timber
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall

class VideoCallActivity : KtBaseActivity() {
    private val source by lazy { intent?.getStringExtra("source") ?: "" }

    var videoCallFragment: VideoCallFragment? = null

    var isNewIntent = false

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparent()
        initData()
    }

    // Keeps the screen on and makes the activity window fully transparent
    private fun setTransparent() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.attributes?.alpha = 0.0f
    }

    fun initData() {
        ScreenUtil.setStatusBarColor(this, resources.getColor(R.color.black))
        // The non-null assertion throws if the layout lacks this view; top padding equal to the
        // status bar height keeps content below the status bar.
        findViewById<ConstraintLayout>(R.id.root_view_video)!!.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0)

        // The safe cast gives null when the extra is absent or of another type, and that case
        // finishes the activity.
        val videoCall = intent?.getSerializableExtra("videoCall") as? FirestoreVideoCall
        val source = intent?.getStringExtra("source") ?: ""

        if (videoCall == null) {
            finish()
            return
        }

        showVideoCall(videoCall, source)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isNewIntent = true
        Timber.d("--------new Intent")
        // Replacing the intent first makes initData read the new call's extras instead of the
        // original ones.
        setIntent(intent)
        dismissDialogFragments(supportFragmentManager)
        initData()
    }

    /**
     * Locks on the activity instance.
     */
    @Synchronized
    fun showVideoCall(videoCall: FirestoreVideoCall, source: String) {
        Timber.d("------showVideoCall")
        dismissDialogFragments(supportFragmentManager)
        videoCallFragment = VideoCallFragment.newInstance(videoCall, source)
        // Close the activity on dismiss unless a new call intent replaced the fragment
        videoCallFragment!!.dissMissCallback = {
            Timber.d("-------dissmissCallback")
            if (!isNewIntent) {
                finish()
                videoCallFragment = null
            }
        }
        Timber.d("-------videoCallFragment.show()")
        videoCallFragment!!.show(supportFragmentManager, "VideoCallFragment")
        // After this reset, a later dismissal of the new fragment finishes the activity.
        isNewIntent = false

    }

    override fun layoutResId(): Int = R.layout.activity_video_call


}
