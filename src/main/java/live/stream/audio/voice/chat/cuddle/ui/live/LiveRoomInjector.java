/*
 * Each setter fills a lateinit field of LiveRoomActivity. The activity reads mMsgAdapter in
 * onCreate, so these must run before that; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package live.stream.audio.voice.chat.cuddle.ui.live;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter;

/**
 * Setters for LiveRoomActivity. Each overwrites one field with its argument.
 */
public final class LiveRoomInjector {
  public static void injectLiveDataManager(LiveRoomActivity instance,
      LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void injectPreferencesManager(LiveRoomActivity instance,
      PreferencesManager preferencesManager) {
    instance.mPreferencesManager = preferencesManager;
  }

  public static void injectMsgAdapter(LiveRoomActivity instance, MsgAdapter msgAdapter) {
    instance.mMsgAdapter = msgAdapter;
  }
}
