/*
 * Shows a persistent notification whose content comes from the start intent's extras. onCreate
 * injects the notification manager and analytics reporter; each onStartCommand fills a RouterModel
 * with title, alert, image and uri, using built-in defaults for any extra that is missing or
 * empty. On Android O and later the notification is attached through startForeground; below O the
 * manager only posts it. onDestroy leaves the foreground state and removes the notification.
 */
package live.stream.audio.voice.chat.cuddle.engine.push

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import app.log.Logger
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.engine.deeplink.RouterModel
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import javax.inject.Inject

/*******
 * 展示常驻通知的前台服务
 */
class FixedPushService : android.app.Service() {

    @Inject
    lateinit var notificationManager: PushNotificationManager
    @Inject
    lateinit var eventLogger: AnalyticsReporter

    override fun onCreate() {
        super.onCreate()
        // Injection has to finish here, because showForegroundNotification uses both lateinit
        // fields on every start command.
        ApplicationHolder.getComponent()!!.inject(this)
        Logger.log("FixedPushService onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("onStartCommand")
        showForegroundNotification(intent)
        // START_STICKY lets the system recreate the service after it is killed, and that restart
        // can deliver a null intent, which falls through to the defaults below.
        return Service.START_STICKY
    }

    private fun showForegroundNotification(intent: Intent?) {
        Logger.log("setForegroundService")
        try {
            val router = RouterModel()
            //默认值
            var title = "Tap to open Sonatown"
            var alert = "Listen to all your favorite podcasts online free"
            var image = ""
            var uri = ""
            // A null intent skips this block, so the notification shows the default title and
            // alert with an empty image and uri.
            intent?.let {
                if (it.hasExtra("title") && !TextUtils.isEmpty(it.getStringExtra("title"))) {
                    title = it.getStringExtra("title")
                }
                if (it.hasExtra("alert") && !TextUtils.isEmpty(it.getStringExtra("alert"))) {
                    alert = it.getStringExtra("alert")
                }
                if (it.hasExtra("image") && !TextUtils.isEmpty(it.getStringExtra("image"))) {
                    image = it.getStringExtra("image")
                }
                if (it.hasExtra("uri") && !TextUtils.isEmpty(it.getStringExtra("uri"))) {
                    uri = it.getStringExtra("uri")
                    // A uri of exactly "/home" is cleared, so it is handled the same as no uri at
                    // all.
                    if (TextUtils.equals(uri, "/home")) {
                        uri = ""
                    }
                }
            }
            router.uri = uri
            router.title = title
            router.alert = alert
            router.image = image
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The same id is passed to startForeground and to the manager, so the posted
                // notification and the foreground one share a single id.
                startForeground(99, notificationManager.getFixedNotification(this, router, 99))
            } else {
                //8.0以下直接展示通知
                notificationManager.showFixedNotification(this, router)
            }
            // The impression is logged only after the notification call returns; any exception
            // above is caught and printed, and no event is reported.
            eventLogger.logEventWithDetail("fixed_push", "notify_imp", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        Logger.log("onDestroy")
        //停止当前前台服务并从状态栏删除通知
        stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.log("onBind")
        return null
    }
}
