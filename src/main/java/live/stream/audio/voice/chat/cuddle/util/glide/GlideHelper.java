package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;

import com.bumptech.glide.c_2;

public final class GlideHelper {

    public static CuddleRequestManager with(Context context) {
        return (CuddleRequestManager)c_2.b(context);
    }

    public static CuddleRequestManager with(androidx.fragment.app.c fragment) {
        return (CuddleRequestManager)c_2.a(fragment);
    }

}
