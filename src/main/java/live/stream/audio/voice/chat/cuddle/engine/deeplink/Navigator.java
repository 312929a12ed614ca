/*
 * Gathers the app's screen launches into static calls, most of them ARouter requests that name a
 * route path, attach extras under fixed keys and set launch flags before navigation(). A few
 * screens use plain Intents instead: createMainIntent builds the main screen intent that
 * openDynamicLink fills with a URI, openExternalUrl hands a URL to whichever app can view it, and
 * openFlutterPageWithParams builds a Flutter Boost intent and starts it from the top activity when
 * there is one. The class holds no state, so calls need no particular order, but each extra key
 * must match what the target screen reads.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import static android.content.Intent.ACTION_VIEW;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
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

public class Navigator {
    /**
     * Used by routes that carry no extras; NEW_TASK is needed whenever the start comes from a
     * context that is not an Activity.
     */
    private static void openRoute(String route){
        ARouter.getInstance()
                .build(route)
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }
    /**
     * Opens the in-app web view with url, title and from as string extras under those same names;
     * the four policy and terms helpers below all come through here.
     */
    public static void openWebPage(String url, String title, String from){
        ARouter.getInstance()
                .build("/app/webview")
                .withString("url", url)
                .withString("title", title)
                .withString("from", from)
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Sends an empty from and reuses the privacy_terms string as the title; among the four policy
     * and terms helpers only the link resource differs.
     */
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
     * Uses the same web view route but sends a type of help in place of from, and appends the
     * current locale as an hl query parameter, so a locale of en yields the help link followed by
     * ?hl=en.
     */
    public static void openHelp(Context context){
        ARouter.getInstance()
                .build("/app/webview")
                .withString("url", context.getString(R.string.help_link) + "?hl=" + AppUtils.getLocale())
                .withString("title", context.getString(R.string.pref_help))
                .withString("type", "help")
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front and delivers this
     * intent to it through onNewIntent, dropping anything above it, instead of stacking a second
     * copy; tab names the tab to show.
     */
    public static void openMainTab(String tab){
        ARouter.getInstance()
                .build("/app/main")
                .withString("tab", tab)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Uses the same flags as openMainTab, but the target is a page plus its arguments, which Gson
     * turns into one JSON string extra so a map of any shape fits in a single String.
     */
    public static void openMainPage(String page, Map<String, Object> arguments){
        ARouter.getInstance()
                .build("/app/main")
                .withString("page", page)
                .withString("arguments", GsonFactory.get().toJson(arguments))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Sends the immutable empty map, which Gson writes as {}.
     */
    public static void openMainPageDefault(String page){
        openMainPage(page, Collections.<String, Object>emptyMap());
    }

    /**
     * On the lite channel this opens the full login page without NEW_TASK; every other channel
     * gets the half-page login with NEW_TASK. Both routes carry from.
     */
    public static void openLogin(String from){
        if (AppUtils.isCuddleLiteChannel()) {
            ARouter.getInstance()
                    .build("/app/login/page")
                    .withString("from", from)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/app/login/halfpage")
                    .withFlags(FLAG_ACTIVITY_NEW_TASK)
                    .withString("from", from)
                    .navigation();
        }
    }

    /**
     * Opens the full login page with no from extra, unlike openLogin.
     */
    public static void openLoginPage() {
        ARouter.getInstance()
                .build("/app/login/page")
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Puts one caller-chosen string extra on the full login page, so key must be a name the login
     * screen reads; no launch flags are set here.
     */
    public static void openLoginPageWithParam(String key, String value) {
        ARouter.getInstance()
                .build("/app/login/page")
                .withString(key, value)
                .navigation();
    }

    /**
     * A dynamic link (links.app.example) goes to the main screen as its launch data, where the
     * router resolves it like any other incoming link.
     */
    public static void openDynamicLink(Activity activity, String url) {
        // Reuses the main screen flags, so a running MainActivity receives the link through
        // onNewIntent rather than as a fresh instance.
        Intent intent = createMainIntent(activity);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void openDebug(){
        ARouter.getInstance()
                .build("/app/debug")
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Targets MainActivity directly rather than through a route; setFlags replaces any earlier
     * flags, so a caller that needs more must add them after this returns.
     */
    public static Intent createMainIntent(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Lets the system choose any app that can view the URL; if none is installed, the
     * ActivityNotFoundException is printed and the call returns without opening anything.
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
        ARouter.getInstance()
            .build("/app/wallet")
            .withString("inviteCode", inviteCode)
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }


    /**
     * A uid of 0 counts as no user and opens nothing; RouterModel.getFromUid also returns 0 for a
     * missing or unparsable id. The profile slides in and out with the bottom animations.
     */
    public static void openPersonalInfo(int uid) {
        if (uid == 0) {
            return;
        }
        ARouter.getInstance()
            .build("/live/personal/info")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withInt("uid", uid)
            .withTransition(R.anim.bottom_enter_anim,
                R.anim.bottom_exit_anim)
            .navigation();
    }

    /**
     * Opens a room by its id; openLiveRoom opens the same route from a parcelled Room. CLEAR_TOP
     * removes any activities above an existing room screen in the task.
     */
    public static void openLiveRoomById(String roomId, String eventSource) {
        ARouter.getInstance()
            .build("/live/room")
            .withString("roomId", roomId)
            .withString("event_source", eventSource)
            .withFlags(FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation();
    }


    public static void openLiveRoom(Room room, String eventSource) {
        ARouter.getInstance()
            .build("/live/room")
            .withParcelable("room", room)
            .withString("event_source", eventSource)
            .withFlags(FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation();
    }

    public static void openLiveSetup() {
        ARouter.getInstance()
            .build("/live/setup")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openFollowList(boolean isFollowingPage, int uid) {
        ARouter.getInstance()
            .build("/live/follow/list")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withBoolean("isFollowingPage", isFollowingPage)
            .withInt("uid", uid)
            .navigation();
    }

    /**
     * The three report calls share this route and the target_uid and is_report_user extras; the
     * variants below add image_byte and then report_type.
     */
    public static void openReport(String targetUid, boolean isReportUser) {
        ARouter.getInstance()
            .build("/live/report")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("target_uid", targetUid)
            .withBoolean("is_report_user", isReportUser)
            .navigation();
    }

    public static void openReportWithImage(String targetUid, boolean isReportUser, byte[] image_byte) {
        ARouter.getInstance()
            .build("/live/report")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("target_uid", targetUid)
            .withBoolean("is_report_user", isReportUser)
            .withByteArray("image_byte", image_byte)
            .navigation();
    }

    public static void openReportWithType(String targetUid, boolean isReportUser, byte[] imageByte, String reportType) {
        ARouter.getInstance()
            .build("/live/report")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("target_uid", targetUid)
            .withBoolean("is_report_user", isReportUser)
            .withByteArray("image_byte", imageByte)
            .withString("report_type", reportType)
            .navigation();
    }

    public static void openBlockList(int uid) {
        ARouter.getInstance()
            .build("/live/room/block_list")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withInt("uid", uid)
            .navigation();
    }

    /**
     * canScroll is unboxed, so it must not be null; this variant sends can_scroll, while
     * openCoverBrowser sends uid in its place.
     */
    public static void openCoverBrowserScroll(String coverKey, int index, Boolean canScroll) {
        ARouter.getInstance()
            .build("/live/cover/browser")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("cover_key", coverKey)
            .withInt("index", index)
            .withBoolean("can_scroll", canScroll.booleanValue())
            .navigation();
    }

    public static void openCoverBrowser(String coverKey, int index, int uid) {
        ARouter.getInstance()
            .build("/live/cover/browser")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("cover_key", coverKey)
            .withInt("index", index)
            .withInt("uid", uid)
            .navigation();
    }

    /**
     * Opens the coins page as a Flutter page, taking the context from the app's own activity
     * stack; openFlutterPageWithParams still prefers the utilcode top activity when one exists.
     */
    public static void openCoinWallet() {
        openFlutterPage(ActivityStack.getInstance().getTopActivity(), "/wallet/coins");
    }

    public static void openTopFans(String roomId, int tabIndex) {
        ARouter.getInstance()
            .build("/live/topfans")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("roomId", roomId)
            .withInt("tabIndex", tabIndex)
            .navigation();
    }

    public static void openSearch() {
        ARouter.getInstance()
            .build("/app/search")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openMessages() {
        ARouter.getInstance()
            .build("/app/message")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openSendMessage() {
        ARouter.getInstance()
            .build("/app/message/send")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    /**
     * id is unboxed with intValue, so a null id throws NullPointerException before any navigation
     * happens.
     */
    public static void openMessageList(Integer id, String title, String pic){
        ARouter.getInstance()
                .build("/app/message/list")
                .withFlags(FLAG_ACTIVITY_NEW_TASK)
                .withInt("id", id.intValue())
                .withString("title", title)
                .withString("pic", pic)
                .navigation();
    }

    public static void openLiveSettings() {
        ARouter.getInstance()
            .build("/live/settings")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openNotificationSettings() {
        ARouter.getInstance()
            .build("/live/notification_settings")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openFollowGuide() {
        ARouter.getInstance()
            .build("/live/guide/follow")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    /**
     * Starts the crop screen for a result, so the calling activity gets it in onActivityResult
     * under request code 69. The extras use uCrop's key names to ask for a square 1:1 crop, with
     * 2048 as the bitmap size limit and as the limit for each output side.
     */
    public static void openImageCrop(Activity activity, Uri source, Uri dest) {
        ARouter.getInstance()
            .build("/app/ucrop")
            .withParcelable("com.yalantis.ucrop.InputUri", source)
            .withParcelable("com.yalantis.ucrop.OutputUri", dest)
            .withInt("com.yalantis.ucrop.MaxBitmapSize", 2048)
            .withFloat("com.yalantis.ucrop.AspectRatioX", 1.0F)
            .withFloat("com.yalantis.ucrop.AspectRatioY", 1.0F)
            .withInt("com.yalantis.ucrop.MaxSizeX", 2048)
            .withInt("com.yalantis.ucrop.MaxSizeY", 2048)
            .navigation(activity, 69);
    }

    /**
     * uid is a String here, unlike the int in openFollowList; isFollowingPage is unboxed and must
     * not be null.
     */
    public static void openSocialList(String uid, Boolean isFollowingPage) {
        ARouter.getInstance()
            .build("/vivi/profile/social_list")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("uid", uid)
            .withBoolean("isFollowingPage", isFollowingPage.booleanValue())
            .navigation();
    }

    public static void openVideoProfile(String uid, String source) {
        ARouter.getInstance()
            .build("/video/profile")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("uid", uid)
            .withString("source", source)
            .navigation();
    }

    /**
     * Each of the five arguments maps one to one onto a string, int or boolean extra of the
     * stories screen.
     */
    public static void openStories(String videoUrl, String uid, int index,
                                   boolean isMatchVideo, String source) {
        ARouter.getInstance()
            .build("/browser/stories")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("video_url", videoUrl)
            .withString("uid", uid)
            .withInt("index", index)
            .withString("source", source)
            .withBoolean("is_match_video", isMatchVideo)
            .navigation();
    }

    public static void openViviWallet(String source) {
        ARouter.getInstance()
            .build("/vivi/app/wallet")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("source", source)
            .navigation();
    }

    public static void openPermissionSettings() {
        ARouter.getInstance()
            .build("/setting/permission")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .navigation();
    }

    public static void openTransactions(String type) {
        ARouter.getInstance()
            .build("/wallet/transaction")
            .withFlags(FLAG_ACTIVITY_NEW_TASK)
            .withString("type", type)
            .navigation();
    }

    /**
     * Passes the call object as a Serializable extra; this route and the other video routes below
     * set no launch flags.
     */
    public static void openVideoChat(String roomId, FirestoreVideoCall videoCall, String source) {
        ARouter.getInstance()
            .build("/video/chat")
            .withString("roomId", roomId)
            .withSerializable("videoCall", videoCall)
            .withString("source", source)
            .navigation();
    }

    /**
     * The fade in and fade out animations replace the default transition.
     */
    public static void openVideoCall(FirestoreVideoCall videoCall, String source) {
        ARouter.getInstance()
            .build("/video/call")
            .withTransition(R.anim.fade_in, R.anim.fade_out)
            .withSerializable("videoCall", videoCall)
            .withString("source", source)
            .navigation();
    }

    public static void openVideoTips(VideoMatchStateEvent matchState) {
        ARouter.getInstance()
            .build("/video/tips")
            .withTransition(R.anim.fade_in, R.anim.fade_out)
            .withSerializable("matchState", matchState)
            .navigation();
    }

    /**
     * Sends an empty parameter map.
     */
    public static void openFlutterPage(Context context, String router) {
        openFlutterPageWithParams(context, router, new HashMap());
    }

    /**
     * Builds an intent for a new Flutter engine that shows the page at router over an opaque
     * background.
     */
    public static void openFlutterPageWithParams(Context context, String router, Map params) {
        Intent intent = BoostFlutterActivity.withNewEngine()
                .url(router)
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                .build(context);
        // Prefers the foreground activity so the page joins its task; the given context is used
        // only when there is no top activity.
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, such as the application; an Activity context starts it in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openVideoMatch(FirestoreVideoCall videoCall) {
        ARouter.getInstance()
            .build("/video/match")
            .withSerializable("video_call", videoCall)
            .navigation();
    }

    public static void openClubList(VideoHosts videoHosts, String story) {
        ARouter.getInstance()
            .build("/browser/clubList")
            .withSerializable("video_hosts", videoHosts)
            .withString("story", story)
            .navigation();
    }
}
