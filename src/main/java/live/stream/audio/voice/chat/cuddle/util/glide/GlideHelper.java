/*
 * Entry points that return Glide's request manager for an Android context or an AndroidX fragment,
 * cast to CuddleRequestManager so callers can use that type directly.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static CuddleRequestManager with(Context context) {
        return (CuddleRequestManager)Glide.with(context);
    }

    public static CuddleRequestManager with(androidx.fragment.app.Fragment fragment) {
        return (CuddleRequestManager)Glide.with(fragment);
    }

}
