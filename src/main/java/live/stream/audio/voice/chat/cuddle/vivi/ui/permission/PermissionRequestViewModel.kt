package live.stream.audio.voice.chat.cuddle.vivi.ui.permission

import androidx.lifecycle.MutableLiveData

/**
 * The state of RequestPermissionActivity: the two grants it asks for (the same values its layout
 * shows) and whether both are in.
 */
class PermissionRequestViewModel : Permission() {
    val cameraGranted: MutableLiveData<Boolean> get() = camera
    val audioGranted: MutableLiveData<Boolean> get() = microphone
    val allGranted = MutableLiveData<Boolean>()
}
