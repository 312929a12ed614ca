/*
 * Turns push payloads held in RouterModel into Android notifications and posts them. On Android O
 * and later, construction registers three channel groups and six channels: a loud and a muted
 * channel each for live, message and event pushes. showNotification picks a notification id and
 * queues the work on a single-thread scheduled executor, which builds the notification and posts
 * it. Building loads the large icon synchronously through Glide. showFixedNotification follows the
 * same path with a constant id and its own builder. Each build reads a remote-config silent-time
 * window to choose between the loud and muted channels.
 */
package live.stream.audio.voice.chat.cuddle.engine.push

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.log.Logger
import fm.castbox.live.model.config.LiveState
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.deeplink.RouterModel
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.DateTimeUtils
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single shared instance means channels are registered once, and all callers share one executor
 * and the id counter in the companion object.
 */
@Singleton
class PushNotificationManager @Inject constructor(context: Context, private val rootStore: AccountStore) {

    /**
     * Field injection runs after the constructor, so the init block cannot use this; it is read
     * only when a notification is built, through isSilentTime.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var notificationCache: NotificationCache

    /**
     * Incremented on the executor thread each time a regular notification gets past the context
     * check, whether or not it is then posted.
     */
    private val notificationCount: AtomicInteger = AtomicInteger(0)
    /**
     * Volatile because it is read on the executor thread; while false, regular notifications are
     * still built but never posted.
     */
    @Volatile
    private var shouldShowNotifications = true
    /**
     * One worker thread builds and posts notifications in submission order, off the caller's
     * thread, which matters because icon loading blocks.
     */
    private val scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Each kind of push has a loud id and a muted id under one display name; Android keeps a
     * channel by id, so changing an id here creates a new channel instead of altering the existing
     * one.
     */
    companion object {
        private var messagePushChannelId = "message_push"
        private var messagePushMuteChannelId = "message_push_mute"
        private var messageChannelName = "Direct messages"
        private var eventPushChannelId = "event_push"
        private var eventPushMuteChannelId = "event_push_mute"
        private var eventChannelName = "Event messages"
        private var livePushChannelId = "live_push"
        private var livePushMuteChannelId = "live_push_mute"
        private var liveChannelName = "Live notifications"
        /**
         * Rolling id for non-live notifications, starting at 300; showNotification wraps it back
         * to 300.
         */
        private var notifyIdSequence = 300
        private const val notifyIdBase = 100
        private const val notifyIdLimit = 10000
        private var recommendNotifyId = 20000
        private var publishedEpisodeNotifyId = 20001
        /**
         * A constant id, so each fixed notification replaces the previous one instead of stacking.
         */
        private var fixedNotifyId = 99
        private val notifyIdMap = HashMap<String, String>()
    }

    private val isSilentTime: Boolean
        get() {
            // The value is expected to hold two comma-separated parts for
            // DateTimeUtils.isInTimeRange; trailing empty pieces are dropped, so "a,b," splits to
            // ["a","b"]. An empty value, fewer than two parts, or any exception yields false.
            val config = remoteConfig.getString("notification_silent_time")
            if (!TextUtils.isEmpty(config)) {
                try {
                    val regex = Regex(",")
                    val times = regex.split(config, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (times.size > 1 && DateTimeUtils.isInTimeRange(times[0], times[1])) {
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

    /**
     * Groups are registered first so the channels created below can name them by id; below Android
     * O nothing is registered.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val groups = ArrayList<NotificationChannelGroup>()
            groups.add(NotificationChannelGroup("live_notification", context.getString(R.string.live_title)))
            groups.add(NotificationChannelGroup("message_notification", context.getString(R.string.message)))
            groups.add(NotificationChannelGroup("event_notification", context.getString(R.string.event)))
            notificationManager.createNotificationChannelGroups(groups)
            createNotificationChannel(livePushChannelId, liveChannelName, NotificationManager.IMPORTANCE_HIGH, "live_notification")
            createNotificationChannel(livePushMuteChannelId, liveChannelName, NotificationManager.IMPORTANCE_LOW, "live_notification")// no sound
            createNotificationChannel(messagePushChannelId, messageChannelName, NotificationManager.IMPORTANCE_HIGH, "message_notification")
            createNotificationChannel(messagePushMuteChannelId, messageChannelName, NotificationManager.IMPORTANCE_LOW, "message_notification")
            createNotificationChannel(eventPushChannelId, eventChannelName, NotificationManager.IMPORTANCE_HIGH, "event_notification")
            createNotificationChannel(eventPushMuteChannelId, eventChannelName, NotificationManager.IMPORTANCE_LOW, "event_notification")
        }
    }

    /**
     * A channel that already exists is left as is, so the user's changes to it persist and new
     * arguments passed here never reach channels already on the device.
     */
    @TargetApi(26)
    private fun createNotificationChannel(id: String, name: String, importance: Int, group: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = notificationManager
        val notificationChannel = notificationManager.getNotificationChannel(id)
        if (notificationChannel == null) {
            val channel = NotificationChannel(id, name, importance)
            channel.importance = importance
            // VISIBILITY_SECRET keeps these notifications off the lock screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            channel.group = group
            channel.enableLights(true)
            channel.setShowBadge(true) // show app icon badge
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Public entry for regular pushes; a null model posts nothing and advances no counter.
     */
    fun showNotification(context: Context, routerModel: RouterModel?) {
        if (routerModel == null) {
            return
        }

        var notificationId: Int
        // For live pushes the room id becomes the notification id, so a second push for the same
        // room replaces the first. A non-numeric id makes valueOf throw, and the push is dropped.
        if ("live".equals(routerModel.type, ignoreCase = true) && routerModel.id != null) {
            try {
                notificationId = Integer.valueOf(routerModel.id)
                // A push for the room the user has already joined is suppressed.
                if (LiveState.getJoinedRoom() != null) {
                    if (TextUtils.equals(routerModel.id, LiveState.getJoinedRoom()!!.room.id)) {// already in this room, no push
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later ids cycle through 300..399, so up to 100 notifications
            // coexist: after 399 is used the sequence reads 400 and is reset to 300, replacing the
            // oldest.
            if (notifyIdSequence >= 400) {
                notifyIdSequence = 300
            }
            notificationId = notifyIdSequence
            notifyIdSequence += 1
        } else {
            // Below Android N only ids 300 and 301 alternate, so at most two regular notifications
            // coexist.
            if (notifyIdSequence >= 302) {
                notifyIdSequence = 300
            }
            notificationId = notifyIdSequence
            notifyIdSequence += 1
        }

        // A zero delay still hands the work to the executor thread, so this method returns before
        // the icon is loaded.
        scheduleNotification(context, routerModel, notificationId)
    }

    private fun scheduleNotification(context: Context?, routerModel: RouterModel, notificationId: Int) {
        // The notification is built before the context null check; the fallback title and icon
        // steps dereference context with !!.
        scheduledExecutorService.schedule(Runnable {
            val notification = getNotification(context, routerModel, notificationId)
            Logger.info("notificationId %s", notificationId)

            if (context == null) {
                return@Runnable
            }

            notificationCount.incrementAndGet()

            if (shouldShowNotifications && notificationManager != null) {
                try {
                    // On SecurityException the notification's defaults are set to sound and lights
                    // and it is posted once more; a second failure escapes the task.
                    notificationManager.notify(notificationId, notification)
                } catch (e: SecurityException) {
                    notification!!.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
                    notificationManager.notify(notificationId, notification)
                }
            }
        }, 0, TimeUnit.MILLISECONDS)
    }

    /**
     * Runs on the executor thread and may block there while the large icon loads.
     */
    private fun getNotification(context: Context?, routerModel: RouterModel?, notificationId: Int): Notification? {
        Logger.info("getNotification routerModel == null %s", routerModel == null)
        if (routerModel == null) {
            return null
        }

        var icon: Bitmap? = null

        val uri = routerModel.uri
        // A null or empty pushType becomes "", so the extra below is never null.
        val pushType = if (TextUtils.isEmpty(routerModel.pushType)) "" else routerModel.pushType
        val id = routerModel.id
        var title = routerModel.title
        var alert = routerModel.alert
        val imageUrl = routerModel.image
        // Only whether a server push time is present is forwarded, as a boolean.
        var serverPushTime = !TextUtils.isEmpty(routerModel.pushServerTime)

        Logger.info("getNotification pushType %s id %s uri %s title %s alert %s imageUrl %s", pushType, id, uri, title, alert, imageUrl)

        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to the application's label from the package manager.
            title = context!!.packageManager.getApplicationLabel(context.applicationInfo).toString()
        }

        if (TextUtils.isEmpty(alert)) {
            alert = "Notification received."
        }

        // submit(px, px).get() waits for a square centre-cropped bitmap of the notification icon
        // size; any failure is logged and the launcher icon is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val px = context!!.resources.getDimensionPixelSize(R.dimen.notification_icon_size)
            if (imageUrl != null) {
                try {
                    icon = GlideHelper.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .centerCrop()
                            .submit(px, px)
                            .get()
                } catch (e: Throwable) {
                    Logger.error("Throwable %s", e.message)
                }

            }
        }

        if (icon == null) {
            icon = BitmapFactory.decodeResource(context!!.resources, R.mipmap.ic_launcher)
        }

        // These extras let the opened screen tell that it was started from a notification, and
        // which push did it.
        val intent = Navigator.createMainIntent(context)
        intent.putExtra("from_notification", "from_notification")
        intent.putExtra("from_notification_push_type", pushType)
        intent.putExtra("from_notification_type", routerModel.type)
        intent.putExtra("from_notification_router_id", routerModel.id)
        intent.putExtra("from_notification_sm_id", routerModel.smId)
        intent.putExtra("from_notification_from_uid", routerModel.fromUid)

        // server_push_time is added only when a uri is present; the fixed variant adds it
        // unconditionally.
        if (!TextUtils.isEmpty(uri)) {
            intent.data = Uri.parse(uri)
            intent.putExtra("server_push_time", serverPushTime)
        }

        // The current time in milliseconds, truncated to int, serves as the request code, so each
        // notification gets its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite an
        // earlier notification's extras, except for two built within the same millisecond.
        val pendingIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Read once so that channel choice and priority use the same answer.
        val isSilentTime = isSilentTime
        // Live pushes go to the live channels, message pushes to the message channels and all
        // others to the event channels. During silent time the muted twin is used. On Android O
        // and later the channel's importance governs alerting, not the builder priority.
        val channelId: String = when {
            "live".equals(routerModel.type, ignoreCase = true) -> if (isSilentTime) livePushMuteChannelId else livePushChannelId
            // Any type beginning with "message" goes to the message channels; comparison is
            // case-sensitive here, unlike the "live" check.
            routerModel.type?.startsWith("message") == true -> if (isSilentTime) messagePushMuteChannelId else messagePushChannelId
            else -> if (isSilentTime) eventPushMuteChannelId else eventPushChannelId
        }
        // The builder priority affects ranking only below Android O; from O onward the channel
        // importance set in init applies.
        val builder = NotificationCompat.Builder(context!!, channelId)
        builder.setContentTitle(title)
                .setContentText(alert)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setColor(context.resources.getColor(R.color.theme_app_color))
                .setPriority(Notification.PRIORITY_LOW)

        // The small icon depends on AppUtils.isViviChannel.
        if (!AppUtils.isViviChannel()) {
            builder.setSmallIcon(R.drawable.ic_notification)
        } else {
            builder.setSmallIcon(R.drawable.ic_vivi_notification)

        }

        // Silent-time pushes get a lowered priority.
        if (isSilentTime) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setPriority(NotificationCompat.PRIORITY_MIN)
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_MIN)
            }
        }

        // BigTextStyle shows the full alert when the notification is expanded.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(alert))

        Logger.info("getNotification routerModel %s", routerModel.toString())
        return builder.build()
    }


    /**
     * Builds the fixed notification: it always uses the message channels, is ongoing, and uses
     * default title and alert texts of its own when empty.
     */
    fun getFixedNotification(context: Context?, routerModel: RouterModel?, notificationId: Int): Notification? {
        Logger.info("getFixedNotification routerModel == null %s", routerModel == null)
        if (routerModel == null) {
            return null
        }

        var icon: Bitmap? = null

        val uri = routerModel.uri
        val pushType = if (TextUtils.isEmpty(routerModel.pushType)) "" else routerModel.pushType
        val id = routerModel.id
        var title = routerModel.title
        var alert = routerModel.alert
        val imageUrl = routerModel.image
        var serverPushTime = !TextUtils.isEmpty(routerModel.pushServerTime)

        Logger.info("getFixedNotification pushType %s id %s uri %s title %s alert %s imageUrl %s", pushType, id, uri, title, alert, imageUrl)

        if (TextUtils.isEmpty(title)) {
            title = "Tap to open Castbox"
        }

        if (TextUtils.isEmpty(alert)) {
            alert = "Listen to all your favorite podcasts online free"
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val px = context!!.resources.getDimensionPixelSize(R.dimen.notification_icon_size)
            // Unlike getNotification, the load is attempted even when imageUrl is null; a failure
            // is logged and the launcher icon is used.
            try {
                icon = GlideHelper.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .centerCrop()
                        .submit(px, px)
                        .get()
            } catch (e: Throwable) {
                Logger.error("Throwable %s", e.message)
            }

        }

        if (icon == null) {
            icon = BitmapFactory.decodeResource(context!!.resources, R.mipmap.ic_launcher)
        }

        val intent = Navigator.createMainIntent(context)
        // The notification's id travels with the intent, alongside the same origin extras as
        // regular notifications.
        intent.putExtra("notify_id", notificationId)
        intent.putExtra("server_push_time", serverPushTime)
        intent.putExtra("from_notification", "from_notification")
        intent.putExtra("from_notification_push_type", pushType)
        intent.putExtra("from_notification_type", routerModel.type)
        intent.putExtra("from_notification_router_id", routerModel.id)
        if (!TextUtils.isEmpty(uri)) {
            intent.data = Uri.parse(uri)
        }
        val pendingIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val isSilentTime = isSilentTime
        val channelId: String = if (isSilentTime) messagePushMuteChannelId else messagePushChannelId
        val builder = NotificationCompat.Builder(context!!, channelId)
        builder.setContentTitle(title)
                .setContentText(alert)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(icon)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setColor(context.resources.getColor(R.color.theme_app_color))
                .setPriority(NotificationManager.IMPORTANCE_HIGH)

        // When AppUtils.getGpChannel() equals AppUtils.getHwChannel(), the notification is made
        // dismissible again.
        if (AppUtils.getGpChannel() == AppUtils.getHwChannel()) {
            builder.setOngoing(false)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
        } else {
            builder.setPriority(8)
        }

        // BigTextStyle shows the full alert when the notification is expanded.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(alert))

        Logger.info("getNotification routerModel %s", routerModel.toString())
        return builder.build()
    }

    /**
     * Unlike scheduleNotification, this skips the shouldShowNotifications gate and the counter,
     * and returns early when the notification could not be built.
     */
    private fun scheduleFixedNotification(context: Context?, routerModel: RouterModel, notificationId: Int) {
        scheduledExecutorService.schedule(Runnable {
            val notification = getFixedNotification(context, routerModel, notificationId)
            Logger.info("fix notificationId %s", notificationId)

            if (context == null || notification == null) {
                return@Runnable
            }

            try {
                // Any Exception on posting causes the defaults to be set to sound and lights and
                // one retry; a second failure escapes the task.
                notificationManager.notify(notificationId, notification)
            } catch (e: Exception) {
                if (notificationManager != null) {
                    notification.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
                    notificationManager.notify(notificationId, notification)
                }
            }
        }, 0, TimeUnit.MILLISECONDS)
    }

    /**
     * Always uses fixedNotifyId (99), so each call replaces the fixed notification already shown.
     */
    fun showFixedNotification(context: Context, routerModel: RouterModel) {
        scheduleFixedNotification(context, routerModel, fixedNotifyId)
    }
}
