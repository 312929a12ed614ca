/*
 * Looks up handles to hidden AudioSystem methods once, when the class loads, and reports whether
 * the speakerphone is on. isSpeakerphoneOn goes through the public AudioManager and uses none of
 * the reflected handles.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Method;

public class AudioUtils {
    private static Method getForceUseMethod;
    private static Method setForceUseMethod;

    private static Method getDeviceConnectionStateMethod;
    private static Method setDeviceConnectionStateMethod;
    static {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.media.AudioSystem");
            getForceUseMethod = clazz.getMethod("getForceUse", int.class);
            setForceUseMethod = clazz.getMethod("setForceUse", int.class, int.class);
            getDeviceConnectionStateMethod = clazz.getMethod("getDeviceConnectionState", int.class, String.class);
            setDeviceConnectionStateMethod = clazz.getMethod("setDeviceConnectionState",
                    int.class, int.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSpeakerphoneOn(Context context){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Returns false when the audio service is unavailable.
        if( audioManager == null) return false;
        return audioManager.isSpeakerphoneOn();
    }
}
