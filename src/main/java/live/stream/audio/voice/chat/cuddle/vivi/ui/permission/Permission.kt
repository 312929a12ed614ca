package live.stream.audio.voice.chat.cuddle.vivi.ui.permission

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether the camera and the microphone may be used; the permission dialog's layout shows both as
 * checked boxes (ActivityRequestPermissionBinding).
 */
open class Permission : ViewModel() {
    val camera = MutableLiveData<Boolean>()
    val microphone = MutableLiveData<Boolean>()
}
