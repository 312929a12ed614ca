/*
 * Maps a path string and loosely typed params to native screens, dialogs and deep links. navigate
 * matches the path against fixed literals, and most branches act only when params is a Map, doing
 * nothing otherwise. Several branches turn nested list or map params into model types by encoding
 * them to JSON with Gson and decoding them as the target type. The image browser branch stores its
 * list in the injected CacheManager under a fresh key and passes only that key on. The one piece
 * of state kept between calls is the permission dialog, which is dismissed before a new one is
 * shown.
 */
package live.stream.audio.voice.chat.cuddle.flutter.navigator

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fm.castbox.live.model.data.room.Room
import fm.castbox.net.JsonCodec
import java.util.UUID
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViProfile
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViVideo
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.DateTimeUtils
import live.stream.audio.voice.chat.cuddle.util.PermissionUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHost
import live.stream.audio.voice.chat.cuddle.vivi.data.store.story.VideoHosts
import app.log.Logger

class PlatformNavigator @Inject constructor(val context: Context, val preferencesManager: PreferencesManager, val rootStore: AccountStore, val jumpRouter: SchemeRouter, val stateCache: CacheManager)
{
    /**
     * The last permission dialog built by navigate, kept so a repeated request can dismiss it
     * before showing another.
     */
    var permissionDialog: MaterialDialog? = null

    /**
     * A path that matches no branch falls through the when and does nothing.
     */
    fun navigate(path: String, params: Any?)
    {
        when (path)
        {
            "/app/login/page" -> if (params is Map<*, *>)
                Navigator.openLogin(params["from"] as? String?)
            "/live/personal/info" -> Navigator.openPersonalInfo(((params as? Map<*, *>)?.get("uid") as? Int
                    ?: rootStore.account.uid))
            "/live/settings" -> Navigator.openLiveSettings()
            //参数 following_page (默认 false), uid (默认当前用户) 以用户id 查看粉丝、关注列表
            "/live/follow/list" -> if (params is Map<*, *>)
            {
                // The follow list defaults to the followers side (false) and to the current
                // account's uid. A uid that is not an Int makes as? return null, so it also falls
                // back to the current uid.
                Navigator.openFollowList(((params["following_page"] as? Boolean?) ?: false), params["uid"] as? Int? ?: rootStore.account.uid)
            }
            //全部消息列表
            "/app/message" -> Navigator.openMessages()
            //聊天对话
            "/app/message/list" -> if (params is Map<*, *>)
                Navigator.openMessageList(params["uid"] as? Int?, params["title"] as? String?, params["pic"] as? String)

            //群通知
            "/app/message/send" ->
            {
                // The send screen is blocked with a toast when the stored send time is today by
                // DateTimeUtils.isTodayMillis. Otherwise it opens.
                val time = preferencesManager.sendFollowerMsgTime!!
                if (DateTimeUtils.isTodayMillis(time))
                {
                    ToastUtil.showResId(R.string.live_message_send_already_sent)
                }
                else
                {
                    Navigator.openSendMessage()
                }
            }
            //跳转debug页面
            "/app/debug" -> Navigator.openDebug()
            //裁剪图片
            "/pick/pic" -> ActivityStack.getInstance().topActivity?.let {
                // The picker starts only when there is a top activity and the app is in the
                // foreground. Otherwise the request is dropped.
                if (ActivityStack.isForeground())
                    UCropActivity.startPick(it)
            }
            "/app/search" -> Navigator.openSearch()
            "/live/help" -> Navigator.openHelp(context)
            "/live/room" -> if (params is Map<*, *>)
            {
                // room_id takes precedence over the room JSON. If both are missing, nothing opens.
                // event_source defaults to an empty string for either call.
                val id = (params["room_id"] as? String)
                val json = (params["room"] as? String)
                val eventSource = params["event_source"] as? String?
                if (!id.isNullOrEmpty())
                    Navigator.openLiveRoomById(id, eventSource ?: "")
                else if (json != null)
                {
                    // The room arrives as a JSON string and is decoded with the shared Gson from
                    // JsonCodec, not a new Gson instance.
                    val room = JsonCodec.GsonFactory.get().fromJson(json, Room::class.java)
                    Navigator.openLiveRoom(room, eventSource ?: "")
                }
            }
            //视频故事个人主页
            "/video/profile" -> if (params is Map<*, *>)
                // Kotlin's toString on a null value gives the text "null". A missing uid or source
                // therefore reaches openVideoProfile as "null", not as an empty string.
                Navigator.openVideoProfile(params["uid"].toString(), params["source"].toString())
            "/browser/img" -> if (params is Map<*, *>)
            {
                val index = params["index"] as? Int? ?: 0
                //如果缓存数据在内存, 则需要有 instanceId
                val instanceId = UUID.randomUUID()
                val uid = params["uid"] as? Int? ?: 0
                // 经 json 转换为带泛型的列表
                val json = Gson().toJson(params["imgs"])
                val type = object : TypeToken<List<PhotosV2>>()
                {}.type
                val list = Gson().fromJson<List<PhotosV2>>(json, type)
                // The list is cached before the browser opens, so it can be found under instanceId
                // when the browser looks it up.
                stateCache.putInMemory(instanceId.toString(), list)
                Navigator.openCoverBrowser(instanceId.toString(), index, uid)
            }
            "/browser/stories" ->
            {
                if (params is Map<*, *>)
                {
                    // A missing uid becomes an empty string and ends the call at the emptiness
                    // check below.
                    val profileUid = params["uid"]?.toString() ?: ""
                    var videoUrl = params["videoUrl"] as? String?
                    val index = params["index"] ?: -1
                    val matchVideo = params["is_match_video"] as? Boolean ?: false
                    val source = params["source"] as? String? ?: ""
                    if (TextUtils.isEmpty(profileUid))
                    {
                        return
                    }

                    // An explicit videoUrl wins. The videos list is decoded only to pick the entry
                    // at index when no URL was given.
                    if (TextUtils.isEmpty(videoUrl))
                    {
                        val json = Gson().toJson(params["videos"])
                        val type = object : TypeToken<List<ViViVideo>>()
                        {}.type
                        val videos = (Gson().fromJson<List<ViViVideo>>(json, type))?.getOrNull(index as Int)
                        videoUrl = videos?.url
                    }
                    // Stories open only for a non-null, non-empty URL. The same index used to pick
                    // the video is passed along.
                    videoUrl?.let {
                        if (it.isNotEmpty())
                        {
                            Navigator.openStories(it, profileUid, index as Int, matchVideo, source)
                        }
                    }
                }
            }
            "/browser/clubList" -> if (params is Map<*, *>)
            {
                val position = params["position"] as? Int? ?: 0
                val source = params["source"] as? String? ?: ""
                val json = Gson().toJson(params["hosts"])
                val type = object : TypeToken<List<VideoHost>>()
                {}.type
                val videos = Gson().fromJson<List<VideoHost>>(json, type)
                // VideoHosts pairs the decoded host list with the start position, which defaults
                // to 0 when missing or not an Int.
                val videoHosts = VideoHosts(videos, position)
                Navigator.openClubList(videoHosts, source)
            }
            "/vivi/app/wallet" ->
            {
                if (params is Map<*, *>)
                {
                    val source = params["source"] as? String?
                    Navigator.openViviWallet(source)
                }
            }
            "/flutter/jump_router" -> if (params is Map<*, *>)
            {
                // A uri containing login=1 needs a real login. When the account is not really
                // logged in, the login page opens instead and the uri is dropped.
                val uri = params["uri"] as? String?
                val title = params["title"] as? String?
                if (uri != null && uri.contains("login=1"))
                {
                    //需要登录
                    if (!rootStore.account.isRealLogined)
                    {
                        Navigator.openLoginPage()
                        return
                    }
                }
                if (!uri.isNullOrEmpty())
                    // The title is passed through as given. It may be null.
                    jumpRouter.openUri(uri, title, null)
            }
            "/app/personal/edit" -> Navigator.openPersonalEdit()
            "/live/setup" -> Navigator.openLiveSetup()
            //钱包充值
            "/app/wallet" -> Navigator.openWallet(null)

            "/live/report" -> if (params is Map<*, *>)
            {
                val uid = params["target_uid"] as? String?
                val isVideo = params["is_report_user"] as? Boolean?
                val imageFile = params["image"] as? ByteArray?
                val reportType = params["report_type"] as? String
                // Without report_type, the image report uses is_report_user, defaulting to true.
                // With a type, the flag is always false whatever is_report_user holds.
                if (TextUtils.isEmpty(reportType))
                {
                    Navigator.openReportWithImage(uid ?: "", isVideo ?: true, imageFile)
                }
                else
                {
                    Navigator.openReportWithType(uid
                            ?: "", false, imageFile, reportType)
                }

            }

            "/dialog/record_audio_permission_settings" ->
            {
                // The dialog appears only for a foreground top activity that still lacks
                // RECORD_AUDIO. Once the permission is granted, this path does nothing.
                val activity = ActivityStack.getInstance().topActivity
                if (activity != null && ActivityStack.isForeground() &&
                        !PermissionUtils.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO))
                {
                    // Dismissing the earlier dialog first keeps repeated requests from stacking
                    // dialogs on screen.
                    permissionDialog.let {
                        it?.dismiss()
                    }
                    // Cancel only dismisses the dialog. Settings opens this app's details page
                    // through ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI.
                    // cancelable(false) means back or an outside tap does not close it.
                    permissionDialog = LoadingDialog.LoadingDialogBuilder(activity).title(R.string.record_add_permissions_title).content(R.string.record_microphone_permissions_msg).negativeText(R.string.cancel).positiveText(R.string.settings).onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                            .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.packageName, null))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                activity.startActivity(intent)
                            }).cancelable(false).build()
                    permissionDialog?.show()
                }
            }

            "/vivi/profile/social_list"->
            {
                if (params is Map<*, *>)
                {
                    Logger.d("params is=%s",params.toString())
                    // The profile map is decoded into ViViProfile through a Gson round trip.
                    // Nothing opens if the decode yields null.
                    val json = Gson().toJson(params["profile"])
                    val userProfile = Gson().fromJson(json, ViViProfile::class.java)
                    userProfile?.let{
                        // Here following_page defaults to true, the opposite of the false default
                        // on /live/follow/list.
                        val flowingPage:Boolean = params["following_page"] as? Boolean ?: true
                        Navigator.openSocialList(it.uid.toString(),flowingPage)
                    }
                }
            }
        }
    }
}
