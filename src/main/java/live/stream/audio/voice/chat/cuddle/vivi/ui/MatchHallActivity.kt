package live.stream.audio.voice.chat.cuddle.vivi.ui

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import com.google.firebase.firestore.ListenerRegistration
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.databinding.ActivityMatchHallBinding
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import timber.log.Timber

/**
 * The video chat hall: while it is open the user is reported alive for video calls, an incoming
 * call opens the call dialog, and a channel typed in (with this user's name and uid shown) opens a
 * video chat in that channel.
 */
class MatchHallActivity : KtBaseActivity() {

    lateinit var storeHelper: FirestoreHelper
    lateinit var multimediaStore: AccountStore
    lateinit var liveDataManager: LiveDataManager
    lateinit var eventBus: EventBus

    private var binding: ActivityMatchHallBinding? = null
    private var callListener: ListenerRegistration? = null

    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int = R.layout.activity_match_hall

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityMatchHallBinding>(this, R.layout.activity_match_hall)
        this.binding = binding
        val account = multimediaStore.account
        binding.nameInput.setText(account?.userName)
        binding.uidInput.setText(account?.uid?.toString())
        binding.channelInput.setOnEditorActionListener { view, actionId, _ ->
            val channel = view.text?.toString()?.trim() ?: ""
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                if (channel.isNotEmpty()) joinChannel(channel)
                true
            } else {
                false
            }
        }
        callListener = storeHelper.listenForVideoCalls { call ->
            if (call != null && call.status != 5) {
                Navigator.openVideoCall(call, "match_hall")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        liveDataManager.videoUserAlive()
            .compose(SchedulerProvider.observerIOMain())
            .subscribe({ Timber.d("video user alive code=%s", it.code) }, { Timber.d(it, "video user alive") })
    }

    /** A video chat in the typed channel, this user on one side. */
    fun joinChannel(channel: String) {
        val account = multimediaStore.account
        val call = FirestoreVideoCall(vid = channel, type = 1, status = 5, uid = account?.uid ?: 0, name = account?.userName)
        Navigator.openVideoChat(channel, call, "match_hall")
    }

    override fun onDestroy() {
        callListener?.remove()
        super.onDestroy()
    }
}
