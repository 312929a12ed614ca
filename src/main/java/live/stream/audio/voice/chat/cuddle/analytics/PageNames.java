/*
 * Maps activity class names to page names and checks key-value pairs against per-key allow lists.
 * Both maps are public, static and mutable, and the static block fills them before any method can
 * run.
 */
package live.stream.audio.voice.chat.cuddle.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.PersonalEditActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.FullscreenLoginActivity;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;

public class PageNames {
    public static HashMap<String, String> pageNames = new HashMap<>();
    public static HashMap<String, List<String>> allowedValues;

    static {
        // Evaluated once at class load, so a later change in the channel does not update this
        // entry.
        pageNames.put(FullscreenLoginActivity.class.getName(), AppUtils.isViviChannel().booleanValue() ? "vivi_login" : "login");
        pageNames.put(PersonalEditActivity.class.getName(), "profile_edit");
        pageNames.put(LiveSettingsActivity.class.getName(), "settings");
        // The map is handed over after the three built-in entries, so any entry added there under
        // the same class name replaces one of them.
        PageNameRegistryKt.registerPageNames(pageNames);
        allowedValues = new HashMap<>();
    }

    public static String getPageName(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        // An unregistered class name yields null, not the empty string that an empty name returns.
        return pageNames.get(className);
    }

    // An empty list allows every value; a missing list allows none.
    public static boolean isAllowed(String key, String value) {
        boolean allowed = false;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        List<String> list = allowedValues.get(key);
        if (list == null) {
            return false;
        }
        if (list.size() <= 0) {
            return true;
        }
        // An empty value is refused even when the list contains the empty string.
        if (!TextUtils.isEmpty(value) && list.contains(value)) {
            allowed = true;
        }
        return allowed;
    }
}
