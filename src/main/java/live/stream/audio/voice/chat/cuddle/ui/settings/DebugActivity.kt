/*
 * Fills one text view with the version name, the account uid from the inherited accountStore, the
 * device id and the debug flag. It also wires a button that asks debugBridge for a zip and reports
 * the outcome in a toast. The toast shows the file's path, or a fixed message when no file comes
 * back.
 */
package live.stream.audio.voice.chat.cuddle.ui.settings

import android.os.Bundle
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiver
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

/**
 * Route /app/debug (ten taps on the version in settings): shows what a bug report needs and packs
 * the journals into one zip.
 */
class DebugActivity : BaseSwipeBackActivity() {

    lateinit var debugConfig: PreferencesManager
    lateinit var uiHelper: live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
    lateinit var debugBridge: ZipArchiver
    @JvmField
    var debugEnabled: Boolean = false

    override fun layoutResId(): Int = R.layout.activity_debug

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.debug_title)
        // String.format fills the four %s slots in argument order; debugEnabled prints as true or
        // false.
        findViewById<TextView>(R.id.debug_info).text = String.format(
            "version: %s\nuid: %s\ndevice id: %s\ndebug: %s",
            AppUtils.getVersionName(this), accountStore.account.uid, debugConfig.deviceId, debugEnabled
        )
        findViewById<TextView>(R.id.debug_zip_logs).setOnClickListener {
            // A tap that uiHelper refuses returns at once, so it starts no zip and shows no toast.
            if (!uiHelper.tryAcquire()) return@setOnClickListener
            val zip = debugBridge.zip(emptyList())
            // A null result means no archive was made; otherwise the toast shows the archive
            // file's absolute path.
            if (zip == null) ToastUtil.showResId(R.string.debug_zip_none) else ToastUtil.show(zip.absolutePath)
        }
    }
}
