/*
 * Loads fonts from the assets' fonts folder and caches each loaded Typeface by file name in a
 * static table for the life of the process.
 */
package live.stream.audio.voice.chat.cuddle.ui.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceLoader {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String name) {
        Typeface tf = null;
        tf = fontCache.get(name);

        // A failed load is never put in the cache, so it is tried again on every call.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (Exception e) {
                Log.e("FontUtils", "createFromAsset ERROR:" + e.getMessage());
            }

            if (tf != null) {
                fontCache.put(name, tf);
            }
        }
        // Never returns null: a failed load yields Typeface.DEFAULT.
        return tf == null ? Typeface.DEFAULT : tf;
    }
}
