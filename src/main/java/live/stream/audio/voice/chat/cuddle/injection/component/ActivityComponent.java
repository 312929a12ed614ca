/*
 * Declares how the app's activities get their dependencies: one inject method per activity class,
 * each filling the fields of the activity passed in and returning nothing. All twenty-five methods
 * share the name inject and differ only by parameter type, so the activity's class alone decides
 * which wiring runs. The activity subcomponent of DaggerConfigPersistentComponent implements every
 * one of them.
 */
package live.stream.audio.voice.chat.cuddle.injection.component;

import live.stream.audio.voice.chat.cuddle.ui.live.LiveRoomActivity;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity;
import live.stream.audio.voice.chat.cuddle.ui.live.report.LiveReportActivity;
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveCoverBrowserActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.NotificationsSettingsActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.PersonalEditActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.FullscreenLoginActivity;
import live.stream.audio.voice.chat.cuddle.ui.settings.DebugActivity;
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.MatchHallActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowerRelationActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchVideoActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.RequestPermissionActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.PersonalProfileActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch.RandomMatchActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.story.StoryPlayActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactionsActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoHostsActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity;

/**
 * Injects the screens (activities) of the app; one instance per activity, built by ConfigPersistentComponent.
 */
public interface ActivityComponent {
    /**
     * The overload is chosen at compile time from the argument's static type, so a caller holding
     * an activity through a supertype reference has no matching overload to call unless it casts
     * first.
     */
    void inject(DebugActivity debugActivity);

    void inject(MainActivity mainActivity);

    void inject(WebViewActivity webViewActivity);

    void inject(LiveSetupActivity liveSetupActivity);

    void inject(LiveReportActivity liveReportActivity);

    void inject(UCropActivity uCropActivity);

    void inject(VideoChatActivity videoChatActivity);

    void inject(MatchHallActivity matchHallActivity);

    void inject(RequestPermissionActivity requestPermissionActivity);

    void inject(RandomMatchActivity randomMatchActivity);

    void inject(StoryPlayActivity storyPlayActivity);

    void inject(GetCoinActivity getCoinActivity);

    void inject(FollowerRelationActivity followerRelationActivity);

    void inject(PersonalProfileActivity personalProfileActivity);

    void inject(TransactionsActivity transactionsActivity);

    void inject(VideoCallActivity videoCallActivity);

    void inject(TipsDialogActivity tipsDialogActivity);

    void inject(MatchVideoActivity matchVideoActivity);

    void inject(LiveCoverBrowserActivity liveCoverBrowserActivity);

    void inject(LiveSettingsActivity liveSettingsActivity);

    void inject(NotificationsSettingsActivity notificationsSettingsActivity);

    void inject(PersonalEditActivity personalEditActivity);

    void inject(FullscreenLoginActivity fullscreenLoginActivity);

    void inject(VideoHostsActivity videoHostsActivity);

    /**
     * Adding a screen means declaring a new overload here and implementing it in every class that
     * implements this interface, such as the activity subcomponent in
     * DaggerConfigPersistentComponent.
     */
    void inject(LiveRoomActivity liveRoomActivity);
}
