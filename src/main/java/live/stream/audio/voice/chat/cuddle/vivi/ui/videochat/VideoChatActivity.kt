/*
 * Runs a video chat screen from three intent extras: a room id, a source string and a serialized
 * FirestoreVideoCall. Once both microphone and camera permissions are granted, it builds a Room
 * from those values and places a VideoChatFragment into flContent. The two permissions are checked
 * and requested one at a time, and each grant in onRequestPermissionsResult rechecks the other
 * before the fragment is built. onNewIntent swaps in a fresh fragment for the new extras. Back
 * presses are offered to the hosted fragment first, the window is marked secure, and the screen
 * stays on while the activity is resumed.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import fm.castbox.live.model.data.room.Room
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragment
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.live.BackFragment
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import timber.log.Timber

class VideoChatActivity : KtBaseActivity() {

    @JvmField
    var roomId: String = ""

    /**
     * Read from the current intent on first access only. A missing extra makes the non-null cast
     * fail at that point.
     */
    val videoCall: FirestoreVideoCall by lazy {
        intent.getSerializableExtra("videoCall") as FirestoreVideoCall
    }

    @JvmField
    var source: String? = ""

    override fun injectActivity(component: ActivityComponent?) {
        component!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window carries FLAG_SECURE from the start; it keeps the
        // video out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        // Because && short-circuits, a missing microphone permission stops the camera check here.
        // The camera is then requested from onRequestPermissionsResult after the microphone is
        // granted.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO) &&
                checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
            keepScreen(true)
            initVideoChatFragment(roomId, videoCall, source ?: "")
        }
        Timber.d("------------VideoChatActivity onCreate")
    }

    fun initVideoChatFragment(roomId: String, videoCall: FirestoreVideoCall, source: String) {
        Timber.d("------------initVideoChatFragment")
        val bundle = Bundle()

        val room = Room(roomId)
        bundle.putParcelable("room", room)
        bundle.putString("source", source)
        bundle.putSerializable("videoCall", videoCall)

        room.vid = videoCall.vid

        setContentFragment(VideoChatFragment::class.java, bundle)
    }

    private fun setContentFragment(fragmentClass: Class<out BaseFragment>, arguments: Bundle?) {
        val fragment = Fragment.instantiate(this, fragmentClass.name, arguments)

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Replacing rather than adding leaves only one chat fragment in flContent, which is also
        // what backEventConsumed looks up.
        transaction.replace(R.id.flContent, fragment, TAG_ROOM_FRAGMENT)
        transaction.commit()
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts an asynchronous
     * request whose answer arrives in onRequestPermissionsResult under requestCode, and returns
     * false.
     */
    private fun checkSelfPermission(permission: String, requestCode: Int): Boolean {
        Log.i(LOG_TAG, "checkSelfPermission $permission $requestCode")
        if (ContextCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(permission),
                    requestCode)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        Log.i(LOG_TAG, "onRequestPermissionsResult ${grantResults.getOrNull(0)} $requestCode")

        // Example: request 22 comes back granted, so the camera is checked. If the camera is
        // already granted, the fragment is built; otherwise request 23 is sent, and its grant
        // rechecks audio before building. An empty grantResults, as from a cancelled dialog,
        // counts as a denial and shows the toast.
        when (requestCode) {
            PERMISSION_REQ_ID_RECORD_AUDIO -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.CAMERA,
                                    PERMISSION_REQ_ID_CAMERA))
                        initVideoChatFragment(roomId, videoCall, source ?: "")
                } else {
                    showLongToast("No permission for ${Manifest.permission.RECORD_AUDIO}")

                }
            }
            PERMISSION_REQ_ID_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                                    PERMISSION_REQ_ID_RECORD_AUDIO))
                        initVideoChatFragment(roomId, videoCall, source ?: "")
                } else {
                    showLongToast("No permission for ${Manifest.permission.CAMERA}")
                }
            }
        }
    }

    private fun showLongToast(msg: String) {
        runOnUiThread { Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show() }
    }

    override fun getLogTag(): String {
        // A call type of 2 gives a tag ending in ":match"; any other type gives ":private".
        return if (videoCall?.type == 2) "${VideoChatActivity::class.java.name}:${"match"}" else "${VideoChatActivity::class.java.name}:${"private"}"
    }

    override fun getMainScrollableView(): View? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (backEventConsumed()) {
            return
        }

        super.onBackPressed()
    }

    private fun backEventConsumed(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.flContent)
        // True only when the fragment in flContent is a BackFragment whose own onBackPressed
        // reports the event handled; otherwise the default back behaviour runs.
        return fragment != null && fragment is BackFragment && fragment.onBackPressed()
    }

    private fun keepScreen(on: Boolean) {
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun layoutResId(): Int {
        return R.layout.activity_video_chat
    }

    /**
     * Paired with onPause so the screen is kept awake only while the activity is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        keepScreen(true)
    }

    override fun onPause() {
        keepScreen(false)
        super.onPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("------chat new Intent")
        setIntent(intent)
        // Flushes any commit still pending from an earlier setContentFragment so that the new
        // replace lands on a settled fragment state.
        supportFragmentManager.executePendingTransactions()
        if (null != intent) {
            val roomId = intent.getStringExtra("roomId")
            val videoCall: FirestoreVideoCall = intent.getSerializableExtra("videoCall") as FirestoreVideoCall
            val source = intent.getStringExtra("source")
            // Unlike onCreate, this path builds the fragment without checking permissions.
            initVideoChatFragment(roomId, videoCall, source ?: "")
        }
    }

    companion object {
        private val LOG_TAG = VideoChatActivity::class.java.simpleName
        /**
         * These request codes tell onRequestPermissionsResult which of the two chained permission
         * requests has answered.
         */
        private const val PERMISSION_REQ_ID_CAMERA = 23
        const val PERMISSION_REQ_ID_RECORD_AUDIO = 22
        const val TAG_ROOM_FRAGMENT = "tag_room_fragment"
    }
}
