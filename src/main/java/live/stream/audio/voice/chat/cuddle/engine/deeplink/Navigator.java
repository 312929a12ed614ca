package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.b.a_2;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import fm.castbox.live.model.data.room.Room;
import fm.castbox.net.json.GsonFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.data.event.VideoMatchStateEvent;
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack;
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHosts;

/**
 * Static entry points for screen navigation. Extra keys are plain strings repeated in each method,
 * so a key renamed here must also be renamed wherever that screen reads it.
 */
public class Navigator {
    /**
     * Only suits routes that take no extras.
     */
    private static void openRoute(String route){
        a_2.a()
                .a(route)
                .a(FLAG_ACTIVITY_NEW_TASK)
                .j();
    }
    public static void openWebPage(String url, String title, String from){
        a_2.a()
                .a("/app/webview")
                .a("url", url)
                .a("title", title)
                .a("from", from)
                .a(FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    public static void openPrivacyPolicy(Activity activity){
        Navigator.openWebPage(activity.getString(R.string.policy_link),
                activity.getString(R.string.privacy_terms), "");
    }

    public static void openViviPrivacyPolicy(Activity activity) {
        Navigator.openWebPage(activity.getString(R.string.policy_link_vivi),
                activity.getString(R.string.privacy_terms), "");
    }

    public static void openViviTerms(Activity activity) {
        Navigator.openWebPage(activity.getString(R.string.terms_link_vivi),
                activity.getString(R.string.privacy_terms), "");
    }

    public static void openTerms(Activity activity){
        Navigator.openWebPage(activity.getString(R.string.terms_link),
                activity.getString(R.string.privacy_terms), "");
    }

    /**
     * The locale is appended with "?hl=", which assumes help_link has no query string of its own;
     * otherwise the URL gets two '?'. Example: ".../help" with locale "en" gives ".../help?hl=en".
     */
    public static void openHelp(Context context){
        a_2.a()
                .a("/app/webview")
                .a("url", context.getString(R.string.help_link) + "?hl=" + AppUtils.getLocale())
                .a("title", context.getString(R.string.pref_help))
                .a("type", "help")
                .a(FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing main activity: activities above it are finished
     * and it gets the new intent in onNewIntent instead of being recreated, so the tab extra has
     * to be handled there too.
     */
    public static void openMainTab(String tab){
        a_2.a()
                .a("/app/main")
                .a("tab", tab)
                .a(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * Arguments travel as one JSON string, not as separate extras; an empty map becomes "{}".
     */
    public static void openMainPage(String page, Map<String, Object> arguments){
        a_2.a()
                .a("/app/main")
                .a("page", page)
                .a("arguments", GsonFactory.get().toJson(arguments))
                .a(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * Passes an empty map rather than null, so arguments are always serialized from a map.
     */
    public static void openMainPageDefault(String page){
        openMainPage(page, Collections.<String, Object>emptyMap());
    }

    /**
     * The lite channel gets the full login page, started without NEW_TASK; every other channel
     * gets the half page with NEW_TASK.
     */
    public static void openLogin(String from){
        if (AppUtils.isCuddleLiteChannel()) {
            a_2.a()
                    .a("/app/login/page")
                    .a("from", from)
                    .j();
        } else {
            a_2.a()
                    .a("/app/login/halfpage")
                    .a(FLAG_ACTIVITY_NEW_TASK)
                    .a("from", from)
                    .j();
        }
    }

    public static void openLoginPage() {
        a_2.a()
                .a("/app/login/page")
                .a(FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * Carries exactly one caller-chosen extra and, unlike openLoginPage, sets no NEW_TASK flag.
     */
    public static void openLoginPageWithParam(String key, String value) {
        a_2.a()
                .a("/app/login/page")
                .a(key, value)
                .j();
    }

    public static void openDebug(){
        a_2.a()
                .a("/app/debug")
                .a(FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * NEW_TASK lets this intent be started from a non-Activity context. The flags match the
     * main-page routes, so an existing MainActivity is reused.
     */
    public static Intent createMainIntent(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * If no installed app can handle the URI, the exception is printed and swallowed, so callers
     * get no signal that nothing opened.
     */
    public static void openExternalUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(ACTION_VIEW,
                Uri.parse(url)).setFlags(FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openPersonalEdit(){
        openRoute("/app/personal/edit");
    }

    public static void openWallet(String inviteCode) {
        a_2.a()
            .a("/app/wallet")
            .a("inviteCode", inviteCode)
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }


    /**
     * A uid of 0 means no user, and nothing opens. RouterModel.getFromUid returns 0 for empty or
     * unparseable values.
     */
    public static void openPersonalInfo(int uid) {
        if (uid == 0) {
            return;
        }
        a_2.a()
            .a("/live/personal/info")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("uid", uid)
            .a(R.anim.bottom_enter_anim,
                R.anim.bottom_exit_anim)
            .j();
    }

    /**
     * Same route as openLiveRoom; this one sends only the id, the other the whole Room. Both omit
     * SINGLE_TOP, so under a standard launch mode an existing room screen is finished and
     * recreated with the new extras rather than reused.
     */
    public static void openLiveRoomById(String roomId, String eventSource) {
        a_2.a()
            .a("/live/room")
            .a("roomId", roomId)
            .a("event_source", eventSource)
            .a(FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .j();
    }


    public static void openLiveRoom(Room room, String eventSource) {
        a_2.a()
            .a("/live/room")
            .a("room", room)
            .a("event_source", eventSource)
            .a(FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .j();
    }

    public static void openLiveSetup() {
        a_2.a()
            .a("/live/setup")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openFollowList(boolean isFollowingPage, int uid) {
        a_2.a()
            .a("/live/follow/list")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("isFollowingPage", isFollowingPage)
            .a("uid", uid)
            .j();
    }

    /**
     * The three report methods share one route, each adding extras to the previous one, so the
     * report screen must cope with image_byte and report_type being absent.
     */
    public static void openReport(String targetUid, boolean isReportUser) {
        a_2.a()
            .a("/live/report")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("target_uid", targetUid)
            .a("is_report_user", isReportUser)
            .j();
    }

    public static void openReportWithImage(String targetUid, boolean isReportUser, byte[] image_byte) {
        a_2.a()
            .a("/live/report")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("target_uid", targetUid)
            .a("is_report_user", isReportUser)
            .a("image_byte", image_byte)
            .j();
    }

    public static void openReportWithType(String targetUid, boolean isReportUser, byte[] imageByte, String reportType) {
        a_2.a()
            .a("/live/report")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("target_uid", targetUid)
            .a("is_report_user", isReportUser)
            .a("image_byte", imageByte)
            .a("report_type", reportType)
            .j();
    }

    public static void openBlockList(int uid) {
        a_2.a()
            .a("/live/room/block_list")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("uid", uid)
            .j();
    }

    /**
     * canScroll is unboxed, so null throws NullPointerException. Same route as openCoverBrowser,
     * which sends uid instead of can_scroll.
     */
    public static void openCoverBrowserScroll(String coverKey, int index, Boolean canScroll) {
        a_2.a()
            .a("/live/cover/browser")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("cover_key", coverKey)
            .a("index", index)
            .a("can_scroll", canScroll.booleanValue())
            .j();
    }

    public static void openCoverBrowser(String coverKey, int index, int uid) {
        a_2.a()
            .a("/live/cover/browser")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("cover_key", coverKey)
            .a("index", index)
            .a("uid", uid)
            .j();
    }

    /**
     * Starts from whichever activity is on top, so callers need no context of their own.
     */
    public static void openCoinWallet() {
        openFlutterPage(ActivityStack.getInstance().getTopActivity(), "/wallet/coins");
    }

    public static void openTopFans(String roomId, int tabIndex) {
        a_2.a()
            .a("/live/topfans")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("roomId", roomId)
            .a("tabIndex", tabIndex)
            .j();
    }

    public static void openSearch() {
        a_2.a()
            .a("/app/search")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openMessages() {
        a_2.a()
            .a("/app/message")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openSendMessage() {
        a_2.a()
            .a("/app/message/send")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    /**
     * id is unboxed and must not be null.
     */
    public static void openMessageList(Integer id, String title, String pic){
        a_2.a()
                .a("/app/message/list")
                .a(FLAG_ACTIVITY_NEW_TASK)
                .a("id", id.intValue())
                .a("title", title)
                .a("pic", pic)
                .j();
    }

    public static void openLiveSettings() {
        a_2.a()
            .a("/live/settings")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openNotificationSettings() {
        a_2.a()
            .a("/live/notification_settings")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openFollowGuide() {
        a_2.a()
            .a("/live/guide/follow")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    /**
     * Both aspect values are 1.0, so the crop is square; bitmap and output sizes are capped at
     * 2048 per side.
     */
    public static void openImageCrop(Activity activity, Uri source, Uri dest) {
        a_2.a()
            .a("/app/ucrop")
            .a("com.yalantis.ucrop.InputUri", source)
            .a("com.yalantis.ucrop.OutputUri", dest)
            .a("com.yalantis.ucrop.MaxBitmapSize", 2048)
            .a("com.yalantis.ucrop.AspectRatioX", 1.0F)
            .a("com.yalantis.ucrop.AspectRatioY", 1.0F)
            .a("com.yalantis.ucrop.MaxSizeX", 2048)
            .a("com.yalantis.ucrop.MaxSizeY", 2048)
            .a(activity, 69);
    }

    /**
     * isFollowingPage is unboxed and must not be null.
     */
    public static void openSocialList(String uid, Boolean isFollowingPage) {
        a_2.a()
            .a("/vivi/profile/social_list")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("uid", uid)
            .a("isFollowingPage", isFollowingPage.booleanValue())
            .j();
    }

    public static void openVideoProfile(String uid, String source) {
        a_2.a()
            .a("/video/profile")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("uid", uid)
            .a("source", source)
            .j();
    }

    public static void openStories(String videoUrl, String uid, int index,
                                   boolean isMatchVideo, String source) {
        a_2.a()
            .a("/browser/stories")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("video_url", videoUrl)
            .a("uid", uid)
            .a("index", index)
            .a("is_match_video", source)
            .a("is_match_video", isMatchVideo)
            .j();
    }

    public static void openViviWallet(String source) {
        a_2.a()
            .a("/vivi/app/wallet")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("source", source)
            .j();
    }

    public static void openPermissionSettings() {
        a_2.a()
            .a("/setting/permission")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .j();
    }

    public static void openTransactions(String type) {
        a_2.a()
            .a("/wallet/transaction")
            .a(FLAG_ACTIVITY_NEW_TASK)
            .a("type", type)
            .j();
    }

    /**
     * This and the remaining video and club routes set no NEW_TASK flag, unlike most routes in
     * this class.
     */
    public static void openVideoChat(String roomId, FirestoreVideoCall videoCall, String source) {
        a_2.a()
            .a("/video/chat")
            .a("roomId", roomId)
            .a("videoCall", videoCall)
            .a("source", source)
            .j();
    }

    /**
     * Passes the fade_in/fade_out pair as the transition resources.
     */
    public static void openVideoCall(FirestoreVideoCall videoCall, String source) {
        a_2.a()
            .a("/video/call")
            .a(R.anim.fade_in, R.anim.fade_out)
            .a("videoCall", videoCall)
            .a("source", source)
            .j();
    }

    public static void openVideoTips(VideoMatchStateEvent matchState) {
        a_2.a()
            .a("/video/tips")
            .a(R.anim.fade_in, R.anim.fade_out)
            .a("matchState", matchState)
            .j();
    }

    /**
     * Passes a fresh empty map, so the params are never null.
     */
    public static void openFlutterPage(Context context, String router) {
        openFlutterPageWithParams(context, router, new HashMap());
    }

    /**
     * Flutter pages open with an opaque background mode.
     */
    public static void openFlutterPageWithParams(Context context, String router, Map params) {
        Intent intent = BoostFlutterActivity.withNewEngine()
                .url(router)
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                .build(context);
        com.blankj.utilcode.util.a_2.a().startActivity(intent);
    }

    public static void openVideoMatch(FirestoreVideoCall videoCall) {
        a_2.a()
            .a("/video/match")
            .a("video_call", videoCall)
            .j();
    }

    public static void openClubList(VideoHosts videoHosts, String story) {
        a_2.a()
            .a("/browser/clubList")
            .a("video_hosts", videoHosts)
            .a("story", story)
            .j();
    }
}
