package live.stream.audio.voice.chat.cuddle.vivi.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall

/**
 * What the call dialog shows (FragmentVideoCallBindingImpl): the call (the other side's name and picture,
 * and this side's part in it) and a status line.
 */
class VideoCallViewModel : ViewModel() {
    val call = MutableLiveData<FirestoreVideoCall>()
    val status = MutableLiveData<String>()
}
