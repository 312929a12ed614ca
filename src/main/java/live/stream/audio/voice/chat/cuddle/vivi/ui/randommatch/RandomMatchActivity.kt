/*
 * Screen that asks LiveDataManager for a random video chat match each time it resumes and switches
 * between a matching panel and a result panel. It also opens VideoChatActivity when a Firestore
 * video call arrives with type 2 and status 5. isSearch is shared state: a successful randomMatch
 * sets it false, RejectResultHandler sets it back to true, and refreshContainerByStates reads it
 * to pick the visible panel. The Firestore listener is registered in onCreate and removed in
 * onDestroy.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.google.firebase.firestore.ListenerRegistration
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity

class RandomMatchActivity : KtBaseActivity()
{

    /**
     * lateinit, so it must be injected before registerFirebase reads it in onCreate, or access
     * throws.
     */
    @Inject
    lateinit var firstoreHelper: FirestoreHelper

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    var firestoreListener: ListenerRegistration? = null //usados para “subscribir” (registrar) un listener como Firestore o Socket
    /**
     * true shows llMatching, false shows llResult; it starts true, but the panels only change when
     * refreshContainerByStates runs.
     */
    var isSearch = true


    override fun injectActivity(component: ActivityComponent?) {
        // A null component leaves both lateinit fields unset, so their first use throws
        // UninitializedPropertyAccessException.
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()
        registerFirebase()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from VideoChatActivity or the background sends a
        // new match request.
        randomMatch()
    }

    fun randomMatch(){
         mLiveDataManager.randomJoinVideoChat("1","0")
                 .compose(lifecycleTransformer<Result<*>>())
                 .compose(SchedulerProvider.observerIOMain<Result<*>>())
                 .lifecycleSubscribe(
                     {
                         // Only code 0 counts as a match; any other code shows msg in a toast and
                         // leaves isSearch unchanged.
                         if(it.code == 0)
                         {
                             isSearch = false
                             refreshContainerByStates()
                         }
                         else
                         {
                            ToastUtil.show(it.msg.toString())
                         }
                     }, {
                         ToastUtil.show(it.toString())
                     }

                 )
    }


    /**
     * Does not reset isSearch, so the result panel stays visible while the new request runs.
     */
    fun next(view: View) {
        randomMatch()
    }

    /**
     * Only reports failures here; opening the chat happens through the Firestore listener in
     * registerFirebase.
     */
    fun accept(view: View) {
        mLiveDataManager.acceptVideoChat()
                .compose(lifecycleTransformer<Result<*>>())
                .compose(SchedulerProvider.observerIOMain<Result<*>>())
                .lifecycleSubscribe(
                    {
                    if( it.code!=0) {
                        ToastUtil.show(it.msg.toString())
                    }
                }, {
                    ToastUtil.show(it.toString())
                }
                )
    }

    fun reject() {
        // On code 0, RejectResultHandler returns the screen to searching and starts another match.
        mLiveDataManager.rejectVideoChat()
                .compose(lifecycleTransformer<Result<*>>())
                .compose(SchedulerProvider.observerIOMain<Result<*>>())
                .lifecycleSubscribe(RejectResultHandler(this), RejectErrorHandler())
    }

    fun acceptStatus(firestoreVideoCall: FirestoreVideoCall) {
        // putExtra with the whole object compiles only because FirestoreVideoCall is Parcelable or
        // Serializable.
        startActivity(
                Intent(this, VideoChatActivity::class.java)
                        .putExtra("roomId", firestoreVideoCall.vid)
                        .putExtra("videoCall", firestoreVideoCall)
        )
    }

    fun refreshContainerByStates() {
        if (isSearch) {
            // Needs the content view to contain llMatching and llResult, or findViewById returns
            // null and the assignment throws.
            findViewById<LinearLayout>(R.id.llMatching).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llResult).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llMatching).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llResult).visibility = View.VISIBLE
        }
    }

    fun registerFirebase() {
        //logica para escuchar firestore para las videollamadas y su status
        firestoreListener = firstoreHelper.listenForVideoCalls { firestoreVideoCall ->
            if (firestoreVideoCall != null && firestoreVideoCall.type == 2 && firestoreVideoCall.status == 5) {
                // Null calls and any other type or status are ignored.
                acceptStatus(firestoreVideoCall)
            }
        }
    }

    override fun onDestroy() {
        firestoreListener?.remove() // cuando la actividad se destruye, no quiero mas callbacks
        super.onDestroy()
    }

    override fun layoutResId(): Int {
        return R.layout.activity_random_match
    }

    fun initData() {
    }
}
