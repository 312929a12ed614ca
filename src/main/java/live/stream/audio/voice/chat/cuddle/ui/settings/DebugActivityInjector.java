/*
 * Static setters that each write one dependency into a DebugActivity field: the PreferencesManager
 * into debugConfig, the ClickThrottle into uiHelper, the ZipArchiver into debugBridge and the
 * boolean into debugEnabled. No argument is validated.
 */
package live.stream.audio.voice.chat.cuddle.ui.settings;

import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiver;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class DebugActivityInjector {
    public static void setDebugConfig(DebugActivity target, PreferencesManager var) {
        target.debugConfig = var;
    }

    public static void setUiHelper(DebugActivity target, ClickThrottle var) {
        target.uiHelper = var;
    }

    public static void setDebugBridge(DebugActivity target, ZipArchiver var) {
        target.debugBridge = var;
    }

    public static void setDebugEnabled(DebugActivity target, boolean var) {
        target.debugEnabled = var;
    }
}
