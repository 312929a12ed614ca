/*
 * Static setters that fill twelve fields of a VideoChatFragment: account store, message adapter,
 * preferences, live data and live managers, a debug flag, time and SVGA helpers, the image-loading
 * helper, Firestore helper, click throttle, payment helper and event logger. Each method performs
 * exactly one assignment and touches no other field, so they can run in any order. The fragment
 * only has its full set of dependencies once every setter has been called.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper;
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class VideoChatFieldInjector {
  public static void injectRootStore(VideoChatFragment instance, AccountStore mRootStore) {
    // The AccountStore parameter and target field are both named mRootStore, so the fragment
    // refers to the account store by that name.
    instance.mRootStore = mRootStore;
  }

  public static void injectMsgAdapter(VideoChatFragment instance, MsgAdapter mMsgAdapter) {
    instance.mMsgAdapter = mMsgAdapter;
  }

  public static void injectPreferencesManager(VideoChatFragment instance,
      PreferencesManager mPreferencesManager) {
    instance.mPreferencesManager = mPreferencesManager;
  }

  public static void injectLiveDataManager(VideoChatFragment instance,
      LiveDataManager mLiveDataManager) {
    instance.mLiveDataManager = mLiveDataManager;
  }

  public static void injectLiveManager(VideoChatFragment instance, LiveManager mLiveManager) {
    instance.mLiveManager = mLiveManager;
  }

  public static void injectDebug(VideoChatFragment instance, boolean mDebug) {
    // This is the only primitive setter here. The boolean is copied as given, so the fragment's
    // mDebug holds exactly the true or false value the caller supplies.
    instance.mDebug = mDebug;
  }

  public static void injectTimeHelper(VideoChatFragment instance, TimeHelper timeHelper) {
    instance.timeHelper = timeHelper;
  }

  public static void injectSvgaHelper(VideoChatFragment instance, SvgaHelper svgaHelper) {
    instance.svgaHelper = svgaHelper;
  }

  public static void injectGlideLoadCoverUtils(VideoChatFragment instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void injectFirestoreHelper(VideoChatFragment instance,
      FirestoreHelper firestoreHelper) {
    instance.firestoreHelper = firestoreHelper;
  }

  public static void injectClickThrottle(VideoChatFragment instance, ClickThrottle mClickUtil) {
    // The ClickThrottle is stored in mClickUtil. LockAdapter uses the same field name for its
    // throttle.
    instance.mClickUtil = mClickUtil;
  }

  public static void injectPaymentHelper(VideoChatFragment instance,
      PaymentHelper mPaymentHelper) {
    instance.mPaymentHelper = mPaymentHelper;
  }

  public static void injectAdjustEventLogger(VideoChatFragment instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }
}
